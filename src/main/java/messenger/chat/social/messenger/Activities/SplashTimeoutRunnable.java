/*
 * Unless a splash ad click has already set shouldProceed, hands the splash screen to
 * showInterstitialOrProceed; the check stops a delayed run from acting after such a click.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.onboarding.SplashActivity;

public class SplashTimeoutRunnable implements Runnable{
    final SplashActivity hostActivity;
    public SplashTimeoutRunnable(SplashActivity hostActivity)
    {
        this.hostActivity=hostActivity;
    }
    @Override
    public void run() {
        if(!(hostActivity.shouldProceed)) {
            hostActivity.showInterstitialOrProceed();
        }
    }
}
