/*
 * Base for an app-open ad's callbacks, so subclasses override only the events they need; every
 * default does nothing except onAdDismissed, which calls onAdClosed.
 */
package ads.callback

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/** Hears an app-open ad's load and show. */
open class AppOpenAdCallback {
    open fun onAdLoaded(appOpenAd: AppOpenAd) {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}

    open fun onAdFailedToShow(adError: AdError) {}

    open fun onAdClosed() {}

    open fun onAdDismissed() {
        onAdClosed()
    }
}
