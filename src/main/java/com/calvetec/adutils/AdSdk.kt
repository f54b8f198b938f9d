package com.calvetec.adutils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import ads.callback.BannerAdLoadCallback
import ads.callback.InterstitialAdListener
import ads.callback.NativeAdLoadCallback
import ads.callback.AppOpenAdCallback
import ads.model.BannerAdItem
import ads.model.NativeAdItem
import ads.model.NativeAdItemService
import ads.model.PreloadNativeAds
import app.ads.AdCache
import app.ads.AdRefreshTask
import app.ads.AdUnitIds
import app.ads.BannerLifecycleObserver
import app.ads.BannerLoadRunnable
import app.ads.BannerRefreshTask
import app.ads.ConsentInfoListener
import app.ads.InterstitialCallback
import app.ads.NativeAdCaptor
import app.ads.NativeAdCaptorB
import app.ads.NativeAdCaptorE
import app.ads.NativeAdListener
import app.ads.SdkInitListener
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentInformation
import com.google.ads.mediation.admob.AdMobAdapter

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import messenger.chat.social.messenger.R
import org.json.JSONObject
import java.util.AbstractMap
import java.util.Timer
import kotlin.jvm.internal.Ref

/**
 * The app's ad layer over Google Mobile Ads: initialization, interstitial, app-open and native or
 * banner slots, consent. Nothing loads while the user is ad free (AppPreferences.isAdsRemoved);
 * a slot stays hidden until its ad has loaded.
 */
object AdSdk {

    enum class RefreshMode { REFRESH_ON, REFRESH_OFF }

    /** Marks a screen that works with the ad layer. */
    interface AdListener

    var isInitialized = false
    var application: Application? = null

    /** Network extras sent with every request (npa=1 once the user chose non-personalized ads). */
    val consentBundle = Bundle()
    var consentInformation: ConsentInformation? = null
    var nativeRefresh = RefreshMode.REFRESH_ON
    var bannerRefresh = RefreshMode.REFRESH_ON

    private var appOpenManager: AppOpenManager? = null
    private var refreshTimer: Timer? = null
    private var interstitialFailSafeMillis = 0L
    private var lastId = 0L

    /**
     * Starts the ad SDK; SdkInitListener then preloads [preloadingNativeAdList] and refreshes the
     * ad unit ids when they are older than [expiryTime] seconds. The refresh timers run every
     * "refreshRate" seconds (remote ad_refresh_rate) when that is set.
     */
    fun initialize(
        application: Application,
        splashFailsSafeTimeMills: Long,
        interstialAdFailSafeTimeMills: Long,
        preloadingNativeAdList: HashMap<String, PreloadNativeAds>,
        packageName: String,
        expiryTime: Int
    ) {
        if (application !== this.application) appOpenManager = AppOpenManager(application)
        this.application = application
        interstitialFailSafeMillis = interstialAdFailSafeTimeMills
        AdUnitIds.ADMODELPREF = application.getSharedPreferences("ad_units", Context.MODE_PRIVATE)
        AdUnitIds.remoteJson = JSONObject(AdUnitIds.ADMODELPREF.getString("adUnits", null) ?: "{}")
        val refreshSeconds = AppPreferences.getInstance(application).sharedPreferences.getLong("refreshRate", 0L)
        if (refreshTimer == null && refreshSeconds > 0) {
            refreshTimer = Timer(true).apply {
                schedule(AdRefreshTask(), refreshSeconds * 1000, refreshSeconds * 1000)
                schedule(BannerRefreshTask(), refreshSeconds * 1000, refreshSeconds * 1000)
            }
        }
        MobileAds.initialize(
            application,
            SdkInitListener(preloadingNativeAdList, LayoutInflater.from(application), packageName, expiryTime)
        )
    }

    private fun adsRemoved(): Boolean {
        val app = application ?: return true
        return AppPreferences.getInstance(app).isAdsRemoved()
    }

    private fun nextId(): Long = ++lastId

    fun adRequest(contentURL: String? = null, neighbourContentURL: String? = null): AdRequest {
        val builder = AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, consentBundle)
        if (!contentURL.isNullOrBlank()) builder.setContentUrl(contentURL)
        if (!neighbourContentURL.isNullOrBlank()) builder.setNeighboringContentUrls(listOf(neighbourContentURL))
        return builder.build()
    }

    /** Loads an interstitial and shows it on the current screen if it arrives within the fail-safe time. */
    fun loadInterstitialAd(adUnit: String, listener: InterstitialAdListener?) {
        val app = application ?: return
        if (adsRemoved()) return
        val requestedAt = SystemClock.elapsedRealtime()
        val adRef = Ref.ObjectRef<InterstitialAd?>()
        InterstitialAd.load(app, adUnit, adRequest(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                adRef.element = ad
                ad.fullScreenContentCallback = InterstitialCallback(listener, adRef)
                listener?.onAdLoaded(ad)
                val activity = appOpenManager?.currentActivity
                if (activity != null && SystemClock.elapsedRealtime() - requestedAt <= interstitialFailSafeMillis) {
                    ad.show(activity)
                }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                listener?.onAdFailedToLoad(loadAdError, null)
            }
        })
    }

    /** Loads an app-open ad, shown when the app comes to the front, or at once ([showOnLoad]) within [timeout] ms. */
    fun loadAppOpenAd(adUnit: String, listener: AppOpenAdCallback?, timeout: Long, showOnLoad: Boolean) {
        if (adsRemoved()) return
        appOpenManager?.load(adUnit, listener, timeout, showOnLoad)
    }

    /** Asks the consent SDK for the user's status and shows its form while that is unknown. */
    fun requestConsent(privacyUrl: String, activity: Activity, publisherId: String, testDevice: String) {
        val information = ConsentInformation.getInstance(activity)
        consentInformation = information
        if (testDevice.isNotEmpty()) information.addTestDevice(testDevice)
        information.requestConsentInfoUpdate(
            arrayOf(publisherId),
            ConsentInfoListener(privacyUrl, Ref.ObjectRef<ConsentForm?>(), activity)
        )
    }

    /** A native slot on a screen; it is reloaded by the refresh timer while the screen is resumed. */
    fun loadNativeAd(
        lifecycle: Lifecycle,
        adUnit: String,
        viewGroup: ViewGroup,
        callback: NativeAdLoadCallback?,
        layoutType: String,
        background: Any?,
        textColor1: Int?,
        textColor2: Int?,
        placementId: String? = null
    ) {
        loadNativeAd(
            nextId(), lifecycle, adUnit, viewGroup, callback, R.layout.native_admob_ad_t1, null,
            layoutType, background, textColor1, textColor2, 0, 0, null, null, placementId
        )
    }

    /** A native slot with its own layout and populator. */
    fun showNativeAd(
        lifecycle: Lifecycle,
        adUnit: String,
        viewGroup: ViewGroup,
        callback: NativeAdLoadCallback?,
        layoutId: Int,
        populator: ((NativeAd, NativeAdView) -> Unit)?,
        layoutType: String,
        background: Any?,
        textColor1: Int?,
        textColor2: Int?,
        mediaMaxHeight: Int,
        textSize: Int,
        contentURL: String?,
        neighbourContentURL: String?
    ) {
        loadNativeAd(
            nextId(), lifecycle, adUnit, viewGroup, callback, layoutId, populator, layoutType,
            background, textColor1, textColor2, mediaMaxHeight, textSize, contentURL, neighbourContentURL
        )
    }

    /** Loads (or, from the refresh timer, reloads) the native slot [id]. */
    fun loadNativeAd(
        id: Long,
        lifecycle: Lifecycle,
        adUnit: String,
        viewGroup: ViewGroup,
        callback: NativeAdLoadCallback?,
        layoutId: Int,
        populator: ((NativeAd, NativeAdView) -> Unit)?,
        layoutType: String,
        background: Any?,
        textColor1: Int?,
        textColor2: Int?,
        mediaMaxHeight: Int,
        textSize: Int,
        contentURL: String?,
        neighbourContentURL: String?,
        placementId: String? = null
    ) {
        if (application == null || adsRemoved()) {
            viewGroup.visibility = View.GONE
            return
        }
        if (AdCache.nativeAds[id] == null) {
            AdCache.nativeAds[id] = NativeAdItem(
                id, lifecycle, adUnit, viewGroup, callback, layoutId, populator, background,
                textColor1, textColor2, mediaMaxHeight, textSize, contentURL, neighbourContentURL
            )
            lifecycle.addObserver(BannerLifecycleObserver(id))
        }
        val adRef = Ref.ObjectRef<NativeAd?>()
        loadInto(
            LayoutInflater.from(viewGroup.context), adUnit, viewGroup, callback, layoutId, background,
            populator, placementId, adRequest(contentURL, neighbourContentURL), adRef, NativeAdCaptor(adRef)
        )
    }

    /**
     * A native slot without a lifecycle. With [preloadAds], the ad preloaded for [adUnit] is shown
     * when there is one.
     */
    fun loadNativeAd(
        inflater: LayoutInflater,
        context: Context,
        adUnit: String,
        viewGroup: ViewGroup,
        callback: NativeAdLoadCallback?,
        layoutType: String,
        mediaMaxHeight: Int,
        textSize: Int,
        background: Any?,
        textColor1: Int?,
        textColor2: Int?,
        preloadAds: Boolean = false,
        placementId: String? = null
    ) {
        val preloaded = AdCache.adHolders?.get(adUnit)?.ad
        if (preloadAds && preloaded != null && !adsRemoved()) {
            (preloaded.parent as? ViewGroup)?.removeView(preloaded)
            viewGroup.removeAllViews()
            viewGroup.addView(preloaded)
            viewGroup.visibility = View.VISIBLE
            callback?.onAdLoaded()
            return
        }
        loadServiceNativeAd(
            inflater, context, adUnit, viewGroup, callback, layoutType, mediaMaxHeight, textSize,
            background, textColor1, textColor2, nextId(), null, preloadAds, false, null, null, placementId
        )
    }

    /** Loads (or, from the refresh timer, reloads) the lifecycle-free native slot [id]. */
    fun loadServiceNativeAd(
        layoutInflater: LayoutInflater,
        context: Context,
        adUnit: String,
        viewGroup: ViewGroup,
        callback: NativeAdLoadCallback?,
        viewId: String,
        mediaMaxHeight: Int,
        textSize: Int,
        background: Any?,
        textColor1: Int?,
        textColor2: Int?,
        id: Long,
        populator: ((NativeAd, NativeAdView) -> Unit)?,
        preloadAds: Boolean,
        autoRefresh: Boolean,
        contentURL: String?,
        neighbourContentURL: String?,
        placementId: String? = null
    ) {
        if (application == null || adsRemoved()) {
            viewGroup.visibility = View.GONE
            return
        }
        AdCache.interstitialAds[id] = NativeAdItemService(
            layoutInflater, context, adUnit, viewGroup, callback, viewId, mediaMaxHeight, textSize,
            background, textColor1, textColor2, id, populator, preloadAds, autoRefresh, contentURL,
            neighbourContentURL
        )
        val adRef = Ref.ObjectRef<NativeAd?>()
        loadInto(
            layoutInflater, adUnit, viewGroup, callback, R.layout.native_admob_ad_t1, background,
            populator, placementId, adRequest(contentURL, neighbourContentURL), adRef, NativeAdCaptorE(adRef)
        )
    }

    /**
     * A bottom slot: a native ad when remote config chose "native" (pref showNativeBanner), else an
     * adaptive banner, reloaded by the banner refresh timer.
     */
    fun showBannerAd(
        lifecycle: Lifecycle,
        adUnit: String,
        viewGroup: ViewGroup,
        callback: NativeAdLoadCallback?,
        layoutType: String,
        background: Any?,
        textColor1: Int?,
        textColor2: Int?,
        placementId: String? = null
    ) {
        val app = application
        if (app == null || adsRemoved()) {
            viewGroup.visibility = View.GONE
            return
        }
        if (AppPreferences.getInstance(app).getBoolean("showNativeBanner", false)) {
            loadNativeAd(lifecycle, adUnit, viewGroup, callback, layoutType, background, textColor1, textColor2, placementId)
            return
        }
        val bannerCallback = object : BannerAdLoadCallback() {
            override fun onAdLoaded() {
                viewGroup.visibility = View.VISIBLE
                callback?.onAdLoaded()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                viewGroup.visibility = View.GONE
                callback?.onAdFailedToLoad(adError)
            }

            override fun onAdClicked() {
                callback?.onAdClicked()
            }
        }
        val id = nextId()
        val item = BannerAdItem(
            viewGroup.context as Activity, id, lifecycle, viewGroup, adUnit, AdSize.BANNER, bannerCallback, null, null
        )
        BannerLoadRunnable(AbstractMap.SimpleEntry(id, item)).run()
    }

    /** Loads ahead the native ads of AdCache.adHolders (SdkInitListener calls it). */
    fun preloadNativeAds(inflater: LayoutInflater, context: Context) {
        if (adsRemoved()) return
        AdCache.adHolders?.values?.forEach { holder ->
            val adRef = Ref.ObjectRef<NativeAd?>()
            AdLoader.Builder(context, holder.adId)
                .forNativeAd(NativeAdCaptorB(adRef))
                .withAdListener(
                    NativeAdListener(
                        adRef, inflater, R.layout.native_admob_ad_t1, holder.background, null, null,
                        null, null, holder.cornerRadius, holder
                    )
                )
                .build()
                .loadAd(adRequest())
        }
    }

    /** Fills the template's views from the ad and gives the view its margins. */
    fun populateNativeAdView(
        ad: NativeAd,
        view: NativeAdView,
        placement: String?,
        topMargin: Int?,
        bottomMargin: Int?,
        cornerRadius: Int
    ) {
        val headline = view.findViewById<TextView>(R.id.adHeadline)
        headline?.text = ad.headline
        view.headlineView = headline
        view.setNativeAd(ad)
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = topMargin ?: it.topMargin
            it.bottomMargin = bottomMargin ?: it.bottomMargin
        }
    }

    private fun loadInto(
        inflater: LayoutInflater,
        adUnit: String,
        viewGroup: ViewGroup,
        callback: NativeAdLoadCallback?,
        layoutId: Int,
        background: Any?,
        populator: ((NativeAd, NativeAdView) -> Unit)?,
        placementId: String?,
        request: AdRequest,
        adRef: Ref.ObjectRef<NativeAd?>,
        captor: NativeAd.OnNativeAdLoadedListener
    ) {
        AdLoader.Builder(viewGroup.context, adUnit)
            .forNativeAd(captor)
            .withAdListener(NativeSlotListener(adRef, inflater, layoutId, viewGroup, callback, background, populator, placementId))
            .build()
            .loadAd(request)
    }

    /** Puts a loaded native ad into its slot and shows it; hides the slot on a failed load. */
    private class NativeSlotListener(
        private val adRef: Ref.ObjectRef<NativeAd?>,
        private val inflater: LayoutInflater,
        private val layoutId: Int,
        private val viewGroup: ViewGroup,
        private val callback: NativeAdLoadCallback?,
        private val background: Any?,
        private val populator: ((NativeAd, NativeAdView) -> Unit)?,
        private val placementId: String?
    ) : com.google.android.gms.ads.AdListener() {
        override fun onAdLoaded() {
            NativeAdListener(adRef, inflater, layoutId, background, { ad, view ->
                if (populator != null) populator.invoke(ad, view)
                else populateNativeAdView(ad, view, placementId, null, null, 0)
                viewGroup.removeAllViews()
                viewGroup.addView(view)
                viewGroup.visibility = View.VISIBLE
                callback?.onAdLoaded()
            }, placementId, null, null, 0, null).onAdLoaded()
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            viewGroup.visibility = View.GONE
            callback?.onAdFailedToLoad(adError)
        }

        override fun onAdClicked() {
            callback?.onAdClicked()
        }
    }
}
