/*
 * Shows a freshly loaded native ad in the chat screen's ad container.
 */
package messenger.chat.social.messenger.Activities;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import messenger.chat.social.messenger.R;

class ChattingNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final ChattingActivity activity;

    ChattingNativeAdLoadedListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        Log.e("nativead", "loaded");
        activity.adContainer.setVisibility(View.VISIBLE);
        // The view is inflated without a parent and attached only after populateNativeAd fills its
        // asset views.
        UnifiedNativeAdView layout = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.native_ad_container, null);
        activity.populateNativeAd(ad, layout);
        // Clearing the container first keeps a single ad view in it when a new ad loads over an
        // old one.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(layout);
    }
}
