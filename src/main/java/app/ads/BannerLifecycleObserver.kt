package app.ads

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Drops the ad slot [id] from the refresh lists when its screen is destroyed. */
class BannerLifecycleObserver(private val id: Long) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        AdCache.bannerAds.remove(id)
        AdCache.nativeAds.remove(id)
    }
}
