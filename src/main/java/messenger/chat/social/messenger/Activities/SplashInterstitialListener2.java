/*
 * Listens to a splash interstitial. Closing the ad finishes the splash and starts MainActivity;
 * load success is only logged, and a load failure is logged with its error code appended.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import com.calvetec.messengerpro.ui.onboarding.SplashActivity;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

class SplashInterstitialListener2 extends AdListener{
    final SplashActivity hostActivity;
    SplashInterstitialListener2(SplashActivity hostActivity)
    {
        this.hostActivity=hostActivity;
    }
    @Override
    public void onAdClosed() {
        // Finishing the splash means Back on the main screen does not return to it.
        hostActivity.finish();
        Intent intent = new Intent(hostActivity, MainActivity.class);
        hostActivity.startActivity(intent);
    }


    @Override
    public void onAdLoaded() {
        Log.e("splashad","adloaded");

    }

    @Override
    public void onAdFailedToLoad(int i) {
        Log.e("splashad","notloaded" + i);
    }

}
