package app.ads

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import com.calvetec.adutils.AdSdk
import java.util.TimerTask

class BannerRefreshTask : TimerTask() {
    override fun run() {
        // Runs on the timer thread and scans the banner map on the main looper, where the map is
        // updated. Only resumed entries reload, and each reload is posted because it builds views.
        if (AdSdk.bannerRefresh == AdSdk.RefreshMode.REFRESH_ON) {
            Handler(Looper.getMainLooper()).post {
                AdCache.bannerAds.entries.forEach {
                    if (it.value.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        Handler(Looper.getMainLooper()).post {
                            BannerLoadRunnable(it).run()
                        }
                    }
                }
            }
        }
    }
}
