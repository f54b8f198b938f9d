/*
 * Keeps process-wide mutable caches: three Long-keyed ad maps and a String-keyed holder map that
 * stays null until assigned.
 */
package app.ads

import ads.model.BannerAdItem
import ads.model.NativeAdItem
import ads.model.NativeAdItemService
import ads.model.PreloadNativeAds

object AdCache {

    val nativeAds = HashMap<Long, NativeAdItem>()
    val bannerAds = HashMap<Long, BannerAdItem>()
    val interstitialAds = HashMap<Long, NativeAdItemService>()

    var adHolders: HashMap<String, PreloadNativeAds>? = null
}
