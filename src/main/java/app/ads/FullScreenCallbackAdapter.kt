/*
 * Passes an app open ad's dismissal and show-failure events to an optional AppOpenAdCallback;
 * other full-screen events keep the base behaviour. AppOpenLoadCallback installs it.
 */
package app.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import ads.callback.AppOpenAdCallback

class FullScreenCallbackAdapter(private val listener: AppOpenAdCallback?) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        listener?.onAdDismissed()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        listener?.onAdFailedToShow(adError)
    }
}
