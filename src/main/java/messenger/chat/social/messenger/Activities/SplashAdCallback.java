/*
 * Listens to the splash ad view. A failed ad is ignored, and a click sets shouldProceed, which
 * makes the splash runnables skip their navigation.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.onboarding.SplashActivity;

import messenger.chat.social.messenger.ads.SplashAdView;

class SplashAdCallback implements SplashAdView.SplashListener{
    final SplashActivity hostActivity;
    SplashAdCallback(SplashActivity hostActivity)
    {
        this.hostActivity=hostActivity;
    }
    @Override
    public void onAdFailed() {
    }

    @Override
    public void onAdClicked() {
        hostActivity.shouldProceed = true;

    }
}
