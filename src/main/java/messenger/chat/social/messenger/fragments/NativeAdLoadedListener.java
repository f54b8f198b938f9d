/*
 * Adds each loaded native ad to the fragment's list and, after the loader finishes, re-applies the
 * current posts once; adsLoaded prevents this from repeating for later ads.
 */
package messenger.chat.social.messenger.fragments;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final PostFeedFragment loader;
    NativeAdLoadedListener(PostFeedFragment loader) {
        this.loader = loader;
    }
    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        loader.nativeAds.add(unifiedNativeAd);
        if (!loader.adLoader.isLoading() && !loader.adsLoaded) {
            loader.setPosts(loader.posts);
            loader.adsLoaded = true;
        }
    }
}
