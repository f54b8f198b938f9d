/*
 * Forwards each banner AdListener event unchanged to an optional BannerAdLoadCallback. With a null
 * callback every event is dropped, and no event adds logic of its own.
 */
package app.ads

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import ads.callback.BannerAdLoadCallback

class BannerListenerAdapter(private val listener: BannerAdLoadCallback?) : AdListener() {
    override fun onAdClicked() {
        listener?.onAdClicked()
    }

    override fun onAdClosed() {
        listener?.onAdClosed()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        listener?.onAdFailedToLoad(adError)
    }

    override fun onAdLoaded() {
        listener?.onAdLoaded()
    }

    override fun onAdOpened() {
        listener?.onAdOpened()
    }
}
