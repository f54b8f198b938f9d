/*
 * Loads a fresh banner for one cached entry into its container. The first time an id is seen, it
 * records the entry and binds a lifecycle observer. It then builds a request carrying the consent
 * bundle, starts the load and swaps the new AdView in for the old views. Nothing happens without
 * an application or with a blank ad unit.
 */
package app.ads

import ads.model.BannerAdItem
import com.calvetec.adutils.AdSdk
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class BannerLoadRunnable(private val entry: MutableMap.MutableEntry<Long, BannerAdItem>) : Runnable {

    override fun run() {
        val activity = entry.value.activity
        val id = entry.value.id
        val lifecycle = entry.value.lifecycle
        val viewGroup = entry.value.viewGroup
        val adUnit = entry.value.adUnit
        val adSize = entry.value.adSize
        val objCallback = entry.value.bannerAdLoadCallback

        val context = AdSdk.application
        if (context != null && adUnit.isNotBlank()) {
            // Registering only when the id is absent means repeat loads for that id add no second
            // observer. The stored copy leaves its last two fields null.
            if (AdCache.bannerAds[id] == null) {
                AdCache.bannerAds.put(
                    id,
                    BannerAdItem(
                        activity, id, lifecycle, viewGroup,
                        adUnit, adSize, objCallback, null, null
                    )
                )
                lifecycle.addObserver(BannerLifecycleObserver(id))
            }
            // The consent bundle carries the npa entry that ConsentInfoListener sets after a
            // non-personalized choice.
            val bannerBuilder = AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, AdSdk.consentBundle)
            val adRequest = bannerBuilder.build()
            val adMobView = AdView(viewGroup.context)
            adMobView.setAdSize(adSize)
            adMobView.adUnitId = adUnit
            adMobView.loadAd(adRequest)
            // Destroys the previous AdViews before removing them, so the container ends up holding
            // only the new view.
            for (i in 0 until viewGroup.childCount) (viewGroup.getChildAt(i) as? AdView)?.destroy()
            viewGroup.removeAllViews()
            viewGroup.addView(adMobView)

            adMobView.adListener = BannerListenerAdapter(objCallback)
        }
    }
}
