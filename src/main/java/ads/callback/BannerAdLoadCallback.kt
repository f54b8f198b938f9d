/*
 * Base for a banner's event callbacks; every method is empty, so subclasses override only what
 * they need.
 */
package ads.callback

import com.google.android.gms.ads.LoadAdError

/** Hears a banner slot's events. */
open class BannerAdLoadCallback {
    open fun onAdClicked() {}

    open fun onAdClosed() {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}

    open fun onAdLoaded() {}

    open fun onAdOpened() {}
}
