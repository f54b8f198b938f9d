package messenger.chat.social.messenger.Activities;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final NewMainActivity activity;

    EmptyDialogClickListener(NewMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Empty body. The dialog still closes through its own button handling.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
