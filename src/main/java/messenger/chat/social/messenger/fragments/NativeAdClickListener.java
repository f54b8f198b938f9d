/*
 * Logs a Firebase "clicked_ad" event with fixed parameters for the news-feed native ad, creating
 * the fragment's analytics instance on the first click if it is missing.
 */
package messenger.chat.social.messenger.fragments;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

class NativeAdClickListener extends AdListener {
    final PostFeedFragment loader;
    NativeAdClickListener(PostFeedFragment loader) {
        this.loader = loader;
    }
    @Override
    public void onAdClicked() {
        if (loader.analytics == null) {
            loader.analytics = FirebaseAnalytics.getInstance(loader.context);
        }
        Bundle params = new Bundle();
        params.putString("app_version", "2.91");
        params.putString("type", "native");
        params.putString("ad_unit_name", "newsfeed_native_ad");
        loader.analytics.logEvent("clicked_ad", params);
    }
    @Override
    public void onAdFailedToLoad(int i) {
    }
}
