/*
 * Moves from the splash to MainActivity, finishing the splash so Back does not return to it,
 * unless a splash ad click has set shouldProceed, in which case the run does nothing.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import com.calvetec.messengerpro.ui.onboarding.SplashActivity;

import android.content.Intent;

public class SplashToMainRunnable implements Runnable{
    final SplashActivity hostActivity;
    public SplashToMainRunnable(SplashActivity hostActivity)
    {
        this.hostActivity=hostActivity;
    }
    @Override
    public void run() {
        if(!(hostActivity.shouldProceed)) {
            hostActivity.finish();
            Intent intent = new Intent(hostActivity, MainActivity.class);
            hostActivity.startActivity(intent);
        }
    }
}
