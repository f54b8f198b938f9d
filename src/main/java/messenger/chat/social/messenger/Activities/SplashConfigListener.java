/*
 * Finishes the splash screen's remote config fetch by activating the fetched values, so later
 * reads return them; a failed fetch leaves the active values as they were.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.onboarding.SplashActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class SplashConfigListener implements OnCompleteListener<Void>{
    final SplashActivity hostActivity;
    SplashConfigListener(SplashActivity hostActivity)
    {
        this.hostActivity=hostActivity;
    }
    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            hostActivity.remoteConfig.activate();
        }
    }
}
