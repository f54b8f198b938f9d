package messenger.chat.social.messenger.Activities;

import android.os.Handler;

class SplashDelayRunnable implements Runnable{
    final SplashSecondActivity hostActivity;
    SplashDelayRunnable(SplashSecondActivity hostActivity)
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
