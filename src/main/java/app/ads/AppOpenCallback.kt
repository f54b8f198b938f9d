/*
 * Handles the full-screen events of an app open ad: it sets the shared isShowingAd flag on show,
 * and on dismissal clears that flag and the ad, then either detaches or refetches depending on
 * showOnce.
 */
package app.ads

import androidx.lifecycle.ProcessLifecycleOwner
import com.calvetec.adutils.AppOpenManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

internal class AppOpenCallback(private val appOpenManager: AppOpenManager) :
    FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        appOpenManager.appOpenAd = null
        AppOpenManager.isShowingAd = false
        if (appOpenManager.showOnce) {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(appOpenManager)
            appOpenManager.currentActivity = null
        } else {
            appOpenManager.fetchAd()
        }
    }

    /**
     * A failed show changes no state, so appOpenAd is kept.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
    }

    override fun onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true
    }
}
