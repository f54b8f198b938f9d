/*
 * Handles a dialog button by asking the main activity for overlay permission, using an option
 * index fixed when the listener is built.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import android.content.DialogInterface;

class OptionClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final int optionIndex;

    OptionClickListener(MainActivity activity, int i) {
        this.activity = activity;
        this.optionIndex = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so whichever button triggers this listener passes the same
        // optionIndex.
        activity.requestOverlayPermission(optionIndex);
    }
}
