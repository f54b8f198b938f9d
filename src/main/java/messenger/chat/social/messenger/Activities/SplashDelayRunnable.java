/*
 * Acts as the splash fallback. If no ad result has yet set navigated or launchedMain, it sets
 * adDismissed, which makes SplashAdListener ignore later results, and schedules proceedRunnable
 * after 100 ms.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.onboarding.SplashActivity;

import android.os.Handler;

class SplashDelayRunnable implements Runnable{
    final SplashActivity hostActivity;
    SplashDelayRunnable(SplashActivity hostActivity)
    {
        this.hostActivity=hostActivity;
    }
    @Override
    public void run() {
        if(!(hostActivity.navigated) && !(hostActivity.launchedMain))
        {
            hostActivity.adDismissed = true;
            new Handler().postDelayed(hostActivity.proceedRunnable, 100);
        }
    }
}
