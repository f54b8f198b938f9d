package com.calvetec.messengerpro.ui.games

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.calvetec.adutils.AdSdk
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.analytics.FirebaseAnalytics
import app.ads.AdUnitIds.AdPrefsHelper
import app.ads.RemoteConfigHelper
import ads.callback.NativeAdLoadCallback
import com.calvetec.messengerpro.data.model.games.SingleGame
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.di.component.ActivityComponent
import com.calvetec.messengerpro.ui.base.BaseActivity
import ui.games.GameClickHandler
import ui.games.GamesCacheObserver
import ui.games.GamesGridAdapter
import ui.games.GamesPaidEventListener
import ui.games.GamesViewModel
import app.core.messenger.utils.flavor.FlavorUtil
import logging.core.Logger
import messenger.chat.social.messenger.R
import messenger.chat.social.messenger.databinding.ActivityShoppingGamesBinding
import java.io.File
import java.io.FileInputStream
import java.io.ObjectInputStream
import java.util.Objects
import javax.inject.Inject

class GamesActivity : BaseActivity<ActivityShoppingGamesBinding, GamesViewModel>(), View.OnClickListener {

    private val logTag = "GamesActivity"

    lateinit var mGamesGridAdapter: GamesGridAdapter

    @Inject
    @JvmField
    var firebaseAnalytics: FirebaseAnalytics? = null
    var networkStatus: AppPreferences? = AppPreferences.getInstance()
    var games: ArrayList<SingleGame> = arrayListOf()
    /**
     * Only attaches a paid-event listener to each loaded native ad; the ad view passed in is left
     * unchanged.
     */
    private val nativeBinder: (NativeAd, NativeAdView) -> Unit = { nativeAd, adView ->
        nativeAd.setOnPaidEventListener(GamesPaidEventListener(nativeAd, this))
    }
    private val nativeAdCallbacks: NativeAdLoadCallback = object : NativeAdLoadCallback() {
        override fun onAdClicked() {
            val bundle = Bundle()
            bundle.putString("app_version", "3.30.3")
            bundle.putString("type", "native")
            bundle.putString("ad_unit_name", "all_social_activity_native_banner")
            firebaseAnalytics!!.logEvent("clicked_ad", bundle)
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            Logger.log("nativead", "failedtoload$adError")
            (binding as ActivityShoppingGamesBinding).contentFreeApps.nativeAdArea.visibility = View.GONE
        }

        override fun onAdLoaded() {
            (binding as ActivityShoppingGamesBinding).contentFreeApps.nativeAdArea.visibility = View.VISIBLE
        }
    }

    override fun onClick(view: View) {
        onBackPressed()
    }

    public override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
        mGamesGridAdapter = GamesGridAdapter(GameClickHandler(this))
    }

    override fun createViewBinding(): ActivityShoppingGamesBinding {
        return ActivityShoppingGamesBinding.inflate(layoutInflater)
    }

    override fun observeViewModel() {
        viewModel.gamesLiveData.observe(this, GamesCacheObserver(this))
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        FlavorUtil.trackActivityOpen(this@GamesActivity)
        val bundle = Bundle()
        bundle.putString("app_version", "3.30.3")
        firebaseAnalytics?.logEvent("game_activity_opened", bundle)
        // Both string tests compare constants, so only the ad-free flag and SDK initialisation
        // decide whether the native ad loads.
        if ("mpro" != "messengerpro" && !networkStatus!!.isAdsRemoved() && AdSdk.isInitialized) {
            RemoteConfigHelper.initRemoteConfig()
            // Remote config supplies the lottie file name; a null value is passed through as is.
            val gamesNativeAd = if ("mpro" == "mpro") RemoteConfigHelper.getString("gamesNativeAd") else null
            AdSdk.loadNativeAd(
                lifecycle,
                AdPrefsHelper.getAdIdOrFallback(getString(R.string.admob_native_inner), "admob_native_inner"),
                (binding as ActivityShoppingGamesBinding).contentFreeApps.nativeAdArea,
                nativeAdCallbacks,
                "6",
                ContextCompat.getColor(this, R.color.native_bg_color),
                null,
                null,
                placementId = gamesNativeAd
            )
        }
        // The toolbar must be installed before supportActionBar is read; requireNonNull stops
        // early if no action bar exists.
        setSupportActionBar((binding as ActivityShoppingGamesBinding).toolbar)
        val actionBar = supportActionBar
        Objects.requireNonNull(actionBar)
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        // The cache file's presence in the app's private files directory decides between cached
        // games and a network fetch.
        val fileName = "/" + getString(R.string.cache)
        val file =
            File(this@GamesActivity.filesDir.toString() + fileName)
        if (file.exists()) {
            try {
                val fileCache = getString(R.string.cache)
                var savedData: List<SingleGame>? = null
                try {
                    val cacheFile =
                        File(this@GamesActivity.filesDir.toString() + "/" + fileCache)
                    val `object`: Any?
                    val fileInputStream = FileInputStream(cacheFile)
                    try {
                        val oistream = ObjectInputStream(fileInputStream)
                        `object` = oistream.readObject()
                        // Unchecked cast: a list with the wrong element type gets through here and
                        // only fails when an element is used.
                        savedData = `object` as List<SingleGame>
                        oistream.close()
                    } finally {
                        fileInputStream.close()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.log("Util", "read $e")
                }
                // If the inner read failed, savedData is still null and this cast throws. The
                // outer catch then fetches the games from the network.
                games = savedData as java.util.ArrayList<SingleGame>
                showGames()
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.log(logTag, "File read failed $e")
                viewModel.fetchGames(hashMapOf("id" to "rJ5ZZe3AjSl", "appendParams" to "true"))
            }
        } else {
            viewModel.fetchGames(hashMapOf("id" to "rJ5ZZe3AjSl", "appendParams" to "true"))
        }
    }

    fun showGames() {
        // An empty list leaves the adapter unattached, so the grid stays blank.
        if (games.isNotEmpty()) {
            mGamesGridAdapter.submitList(games)
            (binding as ActivityShoppingGamesBinding).contentFreeApps.recyclerView.adapter = mGamesGridAdapter
        }
    }
}
