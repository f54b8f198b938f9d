package messenger.chat.social.messenger.Activities;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final NewMainActivity activity;

    ExitDialogListener(NewMainActivity newMainActivity) {
        this.activity = newMainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.moveTaskToBack(true);
    }
}
