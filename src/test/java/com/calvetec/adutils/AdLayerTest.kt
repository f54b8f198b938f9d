/*
 * Exercises AdSdk's loading paths, and the timer tasks that reload them, where every ad load fails
 * with no-fill. AdCache is process-wide, so setUp empties its native and banner lists and builds a
 * fresh activity to host the slots. Ad unit ids are fetched from an automation server only when
 * the ad_units lastFetched time is unset. That is why setUp stamps it and the two server tests
 * clear it.
 */
package com.calvetec.adutils

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import ads.callback.InterstitialAdListener
import ads.callback.NativeAdLoadCallback
import ads.model.PreloadNativeAds
import adautomation.AdAutomationServer
import androidx.appcompat.app.AppCompatActivity
import app.ads.AdCache
import app.ads.AdRefreshTask
import app.ads.AdUnitIds
import app.ads.BannerRefreshTask
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The ad layer's jobs as the screens call them, over the Google Mobile Ads stand-in (every load is a no-fill). */
@RunWith(RobolectricTestRunner::class)
class AdLayerTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: AppCompatActivity

    private class CountingCallback : NativeAdLoadCallback() {
        val failures = ArrayList<LoadAdError>()
        override fun onAdFailedToLoad(adError: LoadAdError) {
            failures.add(adError)
        }
    }

    @Before
    fun setUp() {
        AdCache.nativeAds.clear()
        AdCache.bannerAds.clear()
        // Ad unit ids fetched just now: no automation server is asked unless a test clears this.
        app.getSharedPreferences("ad_units", 0).edit().putLong("lastFetched", System.currentTimeMillis()).commit()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    private fun initialize(expirySeconds: Int = 86400) {
        // One preloaded native unit, exit-unit, so the holder map has a single known key.
        val preload = hashMapOf("exit-unit" to PreloadNativeAds("exit-unit", "5", null, 500, 24, 4))
        AdSdk.initialize(app, 45000L, 60000L, preload, app.packageName, expirySeconds)
    }

    @Test
    fun initializeMarksTheSdkReadyAndKeepsThePreloadList() {
        initialize()
        assertTrue(AdSdk.isInitialized)
        // The holders mirror the preload map's keys and hold no ad until one loads.
        assertEquals(setOf("exit-unit"), AdCache.adHolders!!.keys)
        assertEquals(null, AdCache.adHolders!!["exit-unit"]!!.ad)
    }

    @Test
    fun interstitialNoFillReachesTheListener() {
        initialize()
        val errors = ArrayList<Int>()
        AdSdk.loadInterstitialAd("unit", object : InterstitialAdListener {
            override fun onAdFailedToLoad(adError: LoadAdError, interstitialAd: InterstitialAd?) {
                errors.add(adError.code)
            }
        })
        // The failure arrives exactly once, before this assertion and without any looper idling,
        // carrying the no-fill code.
        assertEquals(listOf(AdRequest.ERROR_CODE_NO_FILL), errors)
    }

    @Test
    fun nativeSlotStaysHiddenOnNoFillAndTheRefreshTimerReloadsIt() {
        initialize()
        val slot = FrameLayout(activity)
        val callback = CountingCallback()
        AdSdk.loadNativeAd(activity.lifecycle, "unit", slot, callback, "6", null, null, null)
        assertEquals(View.GONE, slot.visibility)
        assertEquals(1, callback.failures.size)

        // Running the refresh task once reloads the registered slot, so the same callback hears a
        // second failure; the slot stays registered after a no-fill.
        AdRefreshTask().run()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, callback.failures.size)
    }

    @Test
    fun bannerSlotIsReloadedByTheBannerTimer() {
        initialize()
        // Turning showNativeBanner off makes showBannerAd take the banner path tracked in
        // AdCache.bannerAds.
        AppPreferences.getInstance(app).putBoolean("showNativeBanner", false)
        val slot = FrameLayout(activity)
        val callback = CountingCallback()
        AdSdk.showBannerAd(activity.lifecycle, "unit", slot, callback, "6", null, null, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, slot.visibility)
        assertEquals(1, AdCache.bannerAds.size)

        BannerRefreshTask().run()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, callback.failures.size)
        // The reload reuses the entry: there is still one banner, with a second failure heard.
        assertEquals(1, AdCache.bannerAds.size)
    }

    @Test
    fun theAdFreeFlagStopsEveryLoad() {
        initialize()
        // With adsRemoved set, neither load reaches its listener or registers anything for
        // refresh, and the slot is still hidden.
        AppPreferences.getInstance(app).putBoolean("adsRemoved", true)
        var heard = false
        AdSdk.loadInterstitialAd("unit", object : InterstitialAdListener {
            override fun onAdFailedToLoad(adError: LoadAdError, interstitialAd: InterstitialAd?) {
                heard = true
            }
        })
        val slot = FrameLayout(activity)
        val callback = CountingCallback()
        AdSdk.loadNativeAd(activity.lifecycle, "unit", slot, callback, "6", null, null, null)
        assertTrue(!heard && callback.failures.isEmpty())
        assertEquals(View.GONE, slot.visibility)
        assertTrue(AdCache.nativeAds.isEmpty())
    }

    @Test
    fun adUnitIdsComeFromTheAutomationServerElseTheFallback() {
        // Before any fetch the key has no stored id, so the fallback comes back.
        assertEquals("fallback", AdUnitIds.AdPrefsHelper.getAdIdOrFallback("fallback", "admob_interstitial_splash"))
        val server = AdAutomationServer("YOUR_SIGNING_PRIVATE_KEY")
        System.setProperty("admob.automation.url", server.url())
        try {
            // Clearing the prefs unsets lastFetched, which lets initialize ask the server set
            // through admob.automation.url.
            app.getSharedPreferences("ad_units", 0).edit().clear().commit()
            initialize(expirySeconds = 3600)
            val end = System.currentTimeMillis() + 10_000
            // Polls for up to 10 s for the fetch to stamp lastFetched.
            while (AdUnitIds.ADMODELPREF.getLong("lastFetched", 0) == 0L && System.currentTimeMillis() < end) Thread.sleep(20)
            // The token's user owns two apps; this app's entry is the one taken.
            assertEquals("ca-app-pub-3940256099942544/1033173712",
                AdUnitIds.AdPrefsHelper.getAdIdOrFallback("fallback", "admob_interstitial_splash"))
            // A key the server does not send still gives the fallback.
            assertEquals("fallback", AdUnitIds.AdPrefsHelper.getAdIdOrFallback("fallback", "home_top_native_id"))
        } finally {
            // Cleared and stopped in finally, so a failed assertion leaves no server address
            // behind for later tests.
            System.clearProperty("admob.automation.url")
            server.stop()
        }
    }

    @Test
    fun aTokenSignedWithAnotherKeyGetsNoIds() {
        // With a server built on another key nothing is stored: lastFetched stays 0 after a fixed
        // 1.5 s wait, and the splash key still gives the fallback.
        val server = AdAutomationServer("another-key")
        System.setProperty("admob.automation.url", server.url())
        try {
            app.getSharedPreferences("ad_units", 0).edit().clear().commit()
            initialize(expirySeconds = 3600)
            Thread.sleep(1500)
            assertEquals(0L, AdUnitIds.ADMODELPREF.getLong("lastFetched", 0))
            assertEquals("fallback", AdUnitIds.AdPrefsHelper.getAdIdOrFallback("fallback", "admob_interstitial_splash"))
        } finally {
            System.clearProperty("admob.automation.url")
            server.stop()
        }
    }
}
