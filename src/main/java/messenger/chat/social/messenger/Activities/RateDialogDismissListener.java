/*
 * Clears MainActivity.showRateDialog whenever the rate dialog is dismissed, including when a
 * button handler has already cleared it.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import android.content.DialogInterface;

class RateDialogDismissListener implements DialogInterface.OnDismissListener {

    final MainActivity activity;

    RateDialogDismissListener(MainActivity newMainActivity) {
        this.activity = newMainActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.showRateDialog = false;
    }
}
