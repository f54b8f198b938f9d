/*
 * Drives the splash interstitial. A load failure marks launchedMain and schedules proceedRunnable
 * after 500 ms, a successful load marks navigated and schedules timeoutRunnable after 100 ms, and
 * clicks are logged as analytics events.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.onboarding.SplashActivity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

class SplashAdListener extends AdListener {
    final SplashActivity hostActivity;
    SplashAdListener(SplashActivity hostActivity)
    {
        this.hostActivity=hostActivity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // Once SplashDelayRunnable has set adDismissed, late load results are ignored, so the
        // splash does not navigate a second time.
        if(!(hostActivity.adDismissed))
        {
            hostActivity.launchedMain=true;
            Log.e("interstitial_splash",""+i);
            new Handler().postDelayed(hostActivity.proceedRunnable, 500);
        }
    }

    @Override
    public void onAdLoaded() {
        if(!(hostActivity.adDismissed))
        {
            hostActivity.navigated=true;
            Log.e("interstitial_splash","ad loaded");
            new Handler().postDelayed(hostActivity.timeoutRunnable,100);
        }
    }

    @Override
    public void onAdClicked() {
        // Analytics is created lazily, in case the host has not set it before the first click.
        if(hostActivity.analytics==null)
            hostActivity.analytics= FirebaseAnalytics.getInstance(hostActivity);
        Bundle params = new Bundle();
        params.putString("app_version","2.91");
        params.putString("type","interstitial");
        params.putString("ad_unit_name","interstitial_after_splash_actual");
        hostActivity.analytics.logEvent("clicked_ad", params);
    }
}
