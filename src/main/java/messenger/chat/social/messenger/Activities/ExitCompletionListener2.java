/*
 * Serves as the completion callback for the onDisconnect "exit" write that ChattingExitListener
 * sets up. It does nothing, so registration errors are not reported.
 */
package messenger.chat.social.messenger.Activities;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

class ExitCompletionListener2 implements DatabaseReference.CompletionListener {
    final ChattingExitListener listener;

    ExitCompletionListener2(ChattingExitListener chattingExitListener) {
        this.listener = chattingExitListener;
    }

    @Override
    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
    }
}
