package messenger.chat.social.messenger.Activities;

import android.content.Intent;

class SplashToMainRunnable implements Runnable{
    final SplashSecondActivity hostActivity;
    SplashToMainRunnable(SplashSecondActivity hostActivity)
    {
        this.hostActivity=hostActivity;
    }
    @Override
    public void run() {
        if(!(hostActivity.shouldProceed)) {
            hostActivity.finish();
            Intent intent = new Intent(hostActivity, NewMainActivity.class);
            hostActivity.startActivity(intent);
        }
    }
}
