/*
 * Reloads one native ad by passing every stored field of its NativeAdItem back to
 * AdSdk.loadNativeAd, along with a fixed "1". AdRefreshTask posts it on the main looper for
 * resumed entries.
 */
package app.ads

import ads.model.NativeAdItem
import com.calvetec.adutils.AdSdk

class BannerReloadRunnable(private val holder: NativeAdItem) : Runnable {
    override fun run() {
        val adSdk = AdSdk
        adSdk.loadNativeAd(holder.id, holder.lifecycle,
            holder.adUnit, holder.viewGroup,
            holder.nativeAdLoadCallback,
            holder.layoutId, holder.populator,
            "1", holder.background,
            holder.textColor1, holder.textColor2,
            holder.mediaMaxHeight, holder.textSize,
            holder.contentURL,
            holder.neighbourContentURL
        )
    }
}
