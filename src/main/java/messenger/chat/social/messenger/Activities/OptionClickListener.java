package messenger.chat.social.messenger.Activities;

import android.content.DialogInterface;

class OptionClickListener implements DialogInterface.OnClickListener {
    final NewMainActivity activity;
    final int optionIndex;

    /**
     * The index fixed when the dialog was built is passed on, not the clicked button's which
     * value.
     */
    OptionClickListener(NewMainActivity activity, int i) {
        this.activity = activity;
        this.optionIndex = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestOverlayPermission(optionIndex);
    }
}
