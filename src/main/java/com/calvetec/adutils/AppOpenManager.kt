/*
 * Registers for activity and process lifecycle events at construction, so it tracks the top
 * activity and is called on each return to the foreground. load stores the ad unit and listener
 * and starts fetchAd, which caches a loaded AppOpenAd in appOpenAd. showAdIfAvailable shows that
 * cached ad on the current activity unless isShowingAd is set, handing this manager to
 * AppOpenCallback; otherwise it calls fetchAd.
 */
package com.calvetec.adutils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import ads.callback.AppOpenAdCallback
import app.ads.AppOpenCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Keeps an app-open ad ready and shows it when the app comes to the front. It also follows the
 * screen on top, which the interstitials are shown on.
 */
class AppOpenManager(private val application: Application) :
    DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {

    var appOpenAd: AppOpenAd? = null
    var currentActivity: Activity? = null
    var showOnce = false
    private var adUnit = ""
    private var listener: AppOpenAdCallback? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /** Loads for [adUnit]; with [showOnLoad] the ad is shown as soon as it arrives within [timeout] ms. */
    fun load(adUnit: String, listener: AppOpenAdCallback?, timeout: Long, showOnLoad: Boolean) {
        this.adUnit = adUnit
        this.listener = listener
        showOnce = showOnLoad
        val requestedAt = SystemClock.elapsedRealtime()
        // The ad is shown only if it arrives within timeout ms of this call: asked at 1000 with
        // timeout 3000, an ad loaded at 4500 is cached but not shown.
        fetchAd { if (showOnLoad && SystemClock.elapsedRealtime() - requestedAt <= timeout) showAdIfAvailable() }
    }

    fun fetchAd(onLoaded: () -> Unit = {}) {
        // A cached ad is reused, and onLoaded runs at once without a new request.
        if (appOpenAd != null) { onLoaded(); return }
        // With no unit set yet, nothing is requested and onLoaded never runs.
        if (adUnit.isBlank()) return
        AppOpenAd.load(
            application, adUnit, AdSdk.adRequest(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    listener?.onAdLoaded(ad)
                    onLoaded()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    listener?.onAdFailedToLoad(loadAdError)
                }
            })
    }

    fun showAdIfAvailable() {
        val ad = appOpenAd
        val activity = currentActivity
        if (!isShowingAd && ad != null && activity != null) {
            ad.fullScreenContentCallback = AppOpenCallback(this)
            ad.show(activity)
        } else {
            // With no ad, no activity or an ad already on screen, fetchAd is called so that an ad
            // is loaded if none is cached.
            fetchAd()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        showAdIfAvailable()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Clears only when the destroyed activity is the tracked one, so a newer activity stays.
        if (currentActivity === activity) currentActivity = null
    }

    companion object {
        var isShowingAd = false
    }
}
