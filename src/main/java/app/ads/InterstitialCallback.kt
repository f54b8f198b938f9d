/*
 * Relays an interstitial's full-screen events to an optional listener. Once the ad shows, it
 * clears the shared ad reference, so holders of that reference see no ad after showing.
 */
package app.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import ads.callback.InterstitialAdListener
import kotlin.jvm.internal.Ref

class InterstitialCallback(
    private val listener: InterstitialAdListener?,
    private val adRef: Ref.ObjectRef<InterstitialAd?>
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        listener?.onAdDismissed()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        listener?.onAdFailedToShow(adError)
    }

    override fun onAdImpression() {
        super.onAdImpression()
        listener?.onAdImpression()
    }

    override fun onAdShowedFullScreenContent() {
        // Cleared before the listener is told, so a listener reading the reference already finds
        // it empty.
        adRef.element = null
        listener?.onAdShown()
    }
}
