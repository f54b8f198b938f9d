/*
 * Logs taps on the chat interstitial and finishes the chat once the ad is closed.
 */
package messenger.chat.social.messenger.Activities;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

class ChattingInterstitialAdListener extends AdListener {
    final ChattingActivity activity;

    ChattingInterstitialAdListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {
        if (activity.analytics == null) {
            // Creates the analytics instance kept on the activity from the application context.
            activity.analytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());
        }
        Bundle eventData = new Bundle();
        eventData.putString("app_version", "2.91");
        eventData.putString("type", "interstitial");
        eventData.putString("ad_unit_name", "chat_ad_interstitial");
        activity.analytics.logEvent("clicked_ad", eventData);
    }

    @Override
    public void onAdClosed() {
        // activity.activity is cast to ChattingActivity and finished. If that value is null or not
        // a chat activity, the call throws, and the exception is swallowed so the ad-close
        // callback does not crash.
        try {
            ((ChattingActivity) activity.activity).finish();
        } catch (Exception e) {
        }
    }
}
