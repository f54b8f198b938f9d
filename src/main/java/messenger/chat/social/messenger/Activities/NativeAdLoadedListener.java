/*
 * When a native ad finishes loading, inflates the matching screen's ad layout, lets the host fill
 * it from the ad, and swaps it into the placeholder frame.
 */
package messenger.chat.social.messenger.Activities;

import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import messenger.chat.social.messenger.R;

class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener{
    final MatchingActivity hostActivity;
    NativeAdLoadedListener(MatchingActivity hostActivity)
    {
        this.hostActivity=hostActivity;
    }
    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        Log.e("nativeadload","success");
        FrameLayout frameLayout = hostActivity.findViewById(R.id.fl_adplaceholder);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) hostActivity.getLayoutInflater()
                .inflate(R.layout.native_ad_layout_match, null);
        hostActivity.populateNativeAdView(nativeAd, adView);
        // Clearing the frame first makes each newly loaded ad replace the previous one instead of
        // stacking beside it.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
