package app.ads

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import com.calvetec.adutils.AdSdk
import java.util.TimerTask

class AdRefreshTask : TimerTask() {
    override fun run() {
        // Runs on the timer thread and scans the maps on the main looper, where they are updated,
        // and view work is posted there too. nativeAds entries reload only when resumed.
        // interstitialAds entries reload only when autoRefresh is set.
        if (AdSdk.nativeRefresh == AdSdk.RefreshMode.REFRESH_ON) {
            Handler(Looper.getMainLooper()).post {
                AdCache.nativeAds.entries.forEach {
                    if (it.value.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
                        Handler(Looper.getMainLooper()).post {
                            BannerReloadRunnable(it.value).run()
                        }
                }
                AdCache.interstitialAds.entries.forEach {
                    if (it.value.autoRefresh)
                        Handler(Looper.getMainLooper()).post {
                            NativeReloadRunnable(it.value).run()
                        }
                }
            }
        }
    }
}
