package ads.callback

import com.google.android.gms.ads.LoadAdError

/** Hears how a native ad slot's load went. */
open class NativeAdLoadCallback {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}

    open fun onAdClicked() {}
}
