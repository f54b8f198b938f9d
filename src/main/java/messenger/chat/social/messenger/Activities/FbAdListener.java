/*
 * Ad listener for the interstitial in FbWebViewActivity. Only clicks do anything: they log a
 * clicked_ad event tagged fb_exit_interstitial. Closing the ad and load failures are ignored.
 */
package messenger.chat.social.messenger.Activities;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

class FbAdListener extends AdListener {

    final FbWebViewActivity activity;

    FbAdListener(FbWebViewActivity fbWebViewActivity) {
        this.activity = fbWebViewActivity;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdClicked() {
        //Initialize Fbase Analytics
        if (activity.analytics == null) {
            activity.analytics = FirebaseAnalytics.getInstance(activity);
        }
        // This uses the same event name and parameter keys as the app-exit listener, so the two ad
        // units differ only in ad_unit_name.
        Bundle params = new Bundle();
        params.putString("app_version", "2.91");
        params.putString("type", "interstitial");
        params.putString("ad_unit_name", "fb_exit_interstitial");
        activity.analytics.logEvent("clicked_ad", params);
    }
}
