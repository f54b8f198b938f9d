/*
 * Handles native ad events for the news activity. A failed load collapses nativeAdContainer so no
 * blank area is left, and a click logs a Firebase clicked_ad event tagged as the news native
 * banner.
 */
package messenger.chat.social.messenger.news;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

class NativeAdListener2 extends AdListener {
        final IndividualNewsActivity activity;
        NativeAdListener2(IndividualNewsActivity activity) {
        this.activity = activity;
        }
@Override
public void onAdFailedToLoad(int errorCode) {
        // Handle the failure by logging and hiding the ad container.
        Log.e("nativead","failedtoload" + errorCode);
    activity.nativeAdContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdClicked() {
        // When the activity's analytics field is still null, the instance is fetched here and
        // stored back on the activity, so later clicks reuse it.
        if(activity.analytics==null)
            activity.analytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        bundle.putString("app_version", "2.91");
        bundle.putString("type", "native");
        bundle.putString("ad_unit_name", "news_native_banner");
        activity.analytics.logEvent("clicked_ad", bundle);
    }
}
