/*
 * Handles the chat screen's native banner. Taps are logged to Firebase Analytics, and a failed
 * load hides the ad container.
 */
package messenger.chat.social.messenger.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

class ChattingAdListener extends AdListener {
    final ChattingActivity activity;

    ChattingAdListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {
        // Creates the analytics instance lazily; ChattingInterstitialAdListener fills the same
        // field.
        if (activity.analytics == null) {
            activity.analytics = FirebaseAnalytics.getInstance(activity);
        }
        Bundle eventData = new Bundle();
        eventData.putString("app_version", "2.91");
        eventData.putString("type", "native");
        eventData.putString("ad_unit_name", "chat_activity_native_banner");
        activity.analytics.logEvent("clicked_ad", eventData);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // i is the ad SDK's error code appended to the log text, for example "failedtoload3".
        Log.e("nativead", "failedtoload" + i);
        // Setting GONE frees the space, so no empty ad area is left in the chat layout.
        activity.adContainer.setVisibility(View.GONE);
    }
}
