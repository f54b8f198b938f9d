/*
 * Interstitial callbacks whose methods all have empty default bodies, so an implementer overrides
 * only the events it needs.
 */
package ads.callback

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd

/** Hears an interstitial's load and show. */
interface InterstitialAdListener {
    fun onAdLoaded(interstitialAd: InterstitialAd?) {}

    /**
     * Also receives the interstitial itself, which may be null.
     */
    fun onAdFailedToLoad(adError: LoadAdError, interstitialAd: InterstitialAd?) {}

    fun onAdShown() {}

    fun onAdDismissed() {}

    fun onAdFailedToShow(adError: AdError?) {}

    fun onAdImpression() {}
}
