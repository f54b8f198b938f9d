/*
 * Bridges an app open ad load to the caller's listener. On success it routes full-screen events
 * through FullScreenCallbackAdapter, reports the ad, and shows it at once when showOnLoad is set;
 * on failure it logs and forwards the error.
 */
package app.ads

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import ads.callback.AppOpenAdCallback

class AppOpenLoadCallback(
    private val listener: AppOpenAdCallback?,
    private val showOnLoad: Boolean,
    private val activity: Activity
) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdLoaded(ad: AppOpenAd) {
        // Set before show, so dismissal and show failures reach the same listener.
        ad.fullScreenContentCallback = FullScreenCallbackAdapter(listener)
        listener?.onAdLoaded(ad)
        if (showOnLoad) ad.show(activity)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        Log.d("AdSdk", loadAdError.message)
        listener?.onAdFailedToLoad(loadAdError)
    }
}
