/*
 * Receives a loaded native ad and inflates the rounded ad layout. It fills the layout through the
 * activity's populateNativeAdView and places it as the only child of nativeAdContainer, which is
 * made visible.
 */
package messenger.chat.social.messenger.news;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import messenger.chat.social.messenger.R;

class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener{
        final IndividualNewsActivity activity;
        NativeAdLoadedListener(IndividualNewsActivity activity) {
        this.activity = activity;
        }
@Override
public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        Log.e("nativead","loaded");
    activity.nativeAdContainer.setVisibility(View.VISIBLE);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
        .inflate(R.layout.ad_unified_rounded, null);
        activity.populateNativeAdView(unifiedNativeAd, adView);

    // Clearing the container first means a later load replaces the previous ad view instead of
    // stacking beside it.
    activity.nativeAdContainer.removeAllViews();
    activity.nativeAdContainer.addView(adView);
        }
}
