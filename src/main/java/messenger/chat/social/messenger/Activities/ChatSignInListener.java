/*
 * Stores the anonymous Firebase user id on the chat activity once sign-in completes.
 */
package messenger.chat.social.messenger.Activities;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

class ChatSignInListener implements OnCompleteListener<AuthResult> {
    final ChattingActivity activity;

    ChatSignInListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            Log.d("firebaseauth", "signInAnonymously:success");
            // uuid is read later when ChatCloseClickListener builds the commands path.
            activity.uuid = activity.auth.getUid();
            return;
        }
        // On failure uuid keeps its previous value, and only a warning with the exception is
        // logged.
        Log.w("firebaseauth", "signInAnonymously:failure", task.getException());
    }
}
