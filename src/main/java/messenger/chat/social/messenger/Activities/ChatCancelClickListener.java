/*
 * Cancels the dialog when its button is pressed and does not act on the chat activity.
 */
package messenger.chat.social.messenger.Activities;

import android.content.DialogInterface;

class ChatCancelClickListener implements DialogInterface.OnClickListener {
    final ChattingActivity activity;

    ChatCancelClickListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike dismiss(), cancel() also fires any cancel listener set on the dialog.
        dialog.cancel();
    }
}
