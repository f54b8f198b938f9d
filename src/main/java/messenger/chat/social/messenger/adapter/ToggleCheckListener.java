/*
 * Keeps the feed adapter's notification flag and MainActivity's notification setting in step with
 * a toggle the user presses.
 */
package messenger.chat.social.messenger.adapter;

import android.widget.CompoundButton;

import com.calvetec.messengerpro.ui.home.MainActivity;

class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {

    final MainFeedAdapter home;

    ToggleCheckListener(MainFeedAdapter mainFeedAdapter) {
        this.home = mainFeedAdapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checks set from code arrive while the button is not pressed and are ignored.
        if (compoundButton.isPressed()) {
            // The flag is inverted, not copied from isChecked, so it matches the toggle only if it
            // matched before.
            home.notificationsEnabled = !home.notificationsEnabled;
            ((MainActivity) home.activity).setNotificationEnabled(isChecked);
        }
    }
}
