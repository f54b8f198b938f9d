/*
 * Reloads a service native ad by passing every field of its NativeAdItemService back to
 * AdSdk.loadServiceNativeAd, including preloadAds and autoRefresh. AdRefreshTask posts it on the
 * main looper for entries with autoRefresh set.
 */
package app.ads

import ads.model.NativeAdItemService
import com.calvetec.adutils.AdSdk

class NativeReloadRunnable(private val holder: NativeAdItemService) : Runnable {
    override fun run() {
        val adSdk = AdSdk
        adSdk.loadServiceNativeAd(holder.layoutInflater, holder.context,
            holder.adUnit, holder.viewGroup,
            holder.nativeAdLoadCallback,
            holder.viewId, holder.mediaMaxHeight, holder.textSize,
            holder.background, holder.textColor1, holder.textColor2,
            holder.id, holder.populator, holder.preloadAds,
            holder.autoRefresh,
            holder.contentURL, holder.neighbourContentURL)
    }
}
