/*
 * Reports taps on the home screen's lower adaptive ad to Firebase Analytics. It also reveals the
 * shared native ad container once the ad loads. The analytics instance is created lazily and kept
 * on the activity for later listeners.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

class AdaptiveAdListener extends AdListener {
    final MainActivity activity;

    AdaptiveAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        // The activity's analytics field may still be null here. It is filled on first use and
        // then reused, so NativeAdListener2 works with the same instance.
        if (activity.firebaseAnalytics == null) {
            activity.firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        }
        Bundle eventData = new Bundle();
        eventData.putString("app_version", "2.91");
        eventData.putString("type", "adaptive");
        eventData.putString("ad_unit_name", "homepage_lower_adaptive");
        activity.firebaseAnalytics.logEvent("clicked_ad", eventData);
        // This second event is tagged "adaptive". NativeAdListener2 logs the same event tagged
        // "native", so the two ad units can be compared.
        Bundle data = new Bundle();
        data.putString("app_version", "2.91");
        data.putString("type", "adaptive");
        activity.firebaseAnalytics.logEvent("native_vs_adaptive", data);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        activity.nativeAdContainer.setVisibility(View.VISIBLE);
    }
}
