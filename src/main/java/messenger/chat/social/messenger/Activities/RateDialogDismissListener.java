package messenger.chat.social.messenger.Activities;

import android.content.DialogInterface;

class RateDialogDismissListener implements DialogInterface.OnDismissListener {

    final NewMainActivity activity;

    RateDialogDismissListener(NewMainActivity newMainActivity) {
        this.activity = newMainActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.showRateDialog = false;
    }
}
