/*
 * Completion listener for a Firebase anonymous sign-in that only logs the outcome under the
 * "firebaseauth" tag; it keeps the MainActivity reference but does not read it.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

class AnonymousSignInListener2 implements OnCompleteListener<AuthResult> {

    final MainActivity activity;

    AnonymousSignInListener2(MainActivity newMainActivity) {
        this.activity = newMainActivity;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            Log.d("firebaseauth", "signInAnonymously:success");
        } else {
            // The task's exception is passed so the failure cause appears in the log.
            Log.w("firebaseauth", "signInAnonymously:failure", task.getException());
        }
    }
}
