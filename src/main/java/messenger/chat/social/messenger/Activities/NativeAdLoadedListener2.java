/*
 * Shows a freshly loaded native ad in the home screen's native ad container, in the same way as
 * ChattingNativeAdLoadedListener.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import messenger.chat.social.messenger.R;

class NativeAdLoadedListener2 implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final MainActivity activity;

    NativeAdLoadedListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        Log.e("nativead", "loaded");
        activity.nativeAdContainer.setVisibility(View.VISIBLE);
        // The view is inflated with no parent so populateNativeAd can fill it before it is
        // attached.
        UnifiedNativeAdView layout = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.native_ad_container, null);
        activity.populateNativeAd(ad, layout);
        // Removing the old views first leaves a single ad view in the container on repeated loads.
        activity.nativeAdContainer.removeAllViews();
        activity.nativeAdContainer.addView(layout);
    }
}
