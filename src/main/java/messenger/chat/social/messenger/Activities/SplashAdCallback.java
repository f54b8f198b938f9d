package messenger.chat.social.messenger.Activities;

import messenger.chat.social.messenger.ads.SplashAdView;

class SplashAdCallback implements SplashAdView.SplashListener{
    final SplashSecondActivity hostActivity;
    SplashAdCallback(SplashSecondActivity hostActivity)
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
