package messenger.chat.social.messenger.Activities;

class SplashTimeoutRunnable implements Runnable{
    final SplashSecondActivity hostActivity;
    SplashTimeoutRunnable(SplashSecondActivity hostActivity)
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
