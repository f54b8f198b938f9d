package messenger.chat.social.messenger.Activities;

import android.content.DialogInterface;

class NewMainDismissListener implements DialogInterface.OnClickListener {
    final NewMainActivity activity;

    NewMainDismissListener(NewMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Only dismisses the dialog. The activity reference is not used.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
