package com.calvetec.messengerpro.ui.games

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.viewbinding.ViewBinding
import com.calvetec.adutils.AdSdk
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.analytics.FirebaseAnalytics
import app.core.ads.AdUnitHelper
import app.core.ads.RemoteConfigHelper
import ads.callback.NativeAdLoadCallback
import app.core.messenger.data.model.games.SingleGame
import app.core.messenger.data.prefs.AppPreferences
import app.core.messenger.di.component.ActivityComponent
import app.core.messenger.di.component.ActivityComponentImpl
import app.core.messenger.di.module.FetchFailureFactory
import app.core.messenger.di.module.GamesViewModelCreator
import app.core.messenger.ui.base.BaseActivity
import ui.games.GamesCacheObserver
import app.core.messenger.ui.games.GamesGridAdapter
import ui.games.GamesPaidEventListener
import app.core.messenger.ui.games.GamesViewModel
import app.core.messenger.utils.ViewModelFactory
import app.core.messenger.utils.config.RemoteValues
import app.core.messenger.utils.flavor.FlavorUtil
import common.logging.debug.Logger
import messenger.chat.social.messenger.R
import messenger.chat.social.messenger.databinding.ActivityShoppingGamesBinding
import java.io.File
import java.io.FileInputStream
import java.io.ObjectInputStream
import java.util.Objects

class GamesActivity : BaseActivity(), View.OnClickListener {

    private val logTag = "GamesActivity"

    lateinit var mGamesGridAdapter: GamesGridAdapter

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

        override fun onAdFailed(adError: LoadAdError) {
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

    /**
     * Dependencies are resolved by hand from the component. Each result is null-checked so a
     * missing binding fails here with a message instead of later at first use.
     */
    override fun injectDependencies(activityComponent: ActivityComponent) {
        var component = (activityComponent as ActivityComponentImpl)
        var mModule = component.activityModule
        var mAppComponent = component.appComponent
        var provideSchedulerProvider = mAppComponent.provideSchedulerProvider()
        Objects.requireNonNull(provideSchedulerProvider, "Cannot return null from a non-@Nullable component method")
        var provideCompositeDisposable = mAppComponent.provideCompositeDisposable()
        Objects.requireNonNull(provideCompositeDisposable, "Cannot return null from a non-@Nullable component method")
        var provideNetworkHelper = mAppComponent.provideNetworkHelper()
        Objects.requireNonNull(provideNetworkHelper, "Cannot return null from a non-@Nullable component method")
        var provideDataManager = mAppComponent.provideDataManager()
        Objects.requireNonNull(provideDataManager, "Cannot return null from a non-@Nullable component method")

        var gamesViewModel = ViewModelProviders.of(
            mModule.activity,
            ViewModelFactory(
                GamesViewModel::class,
                GamesViewModelCreator(provideSchedulerProvider, provideCompositeDisposable, provideNetworkHelper, provideDataManager)
            )
        ).get(GamesViewModel::class.java)
        Objects.requireNonNull(gamesViewModel, "Cannot return null from a non-@Nullable @Provides method")
        viewModel = gamesViewModel
        var analytics = mAppComponent.provideFirebaseAnalytics()
        Objects.requireNonNull(analytics, "Cannot return null from a non-@Nullable component method")
        firebaseAnalytics = analytics
        // Built after the view model because it needs the activity module for its failure factory.
        mGamesGridAdapter = GamesGridAdapter(
                FetchFailureFactory(mModule)
        )
    }

    public override fun createBinding(): ViewBinding {
        return ActivityShoppingGamesBinding.inflate(layoutInflater)
    }

    public override fun observeViewModel() {
        (viewModel as GamesViewModel).gamesData.observe(this, GamesCacheObserver(this))
    }

    public override fun setupView(savedInstanceState: Bundle?) {
        (viewModel as GamesViewModel).gamesData.observe(this, GamesCacheObserver(this))
        FlavorUtil.trackActivityOpen(this@GamesActivity)
        val bundle = Bundle()
        bundle.putString("app_version", "3.30.3")
        firebaseAnalytics?.logEvent("game_activity_opened", bundle)
        // Both string tests compare constants, so only the ad-free flag and SDK initialisation
        // decide whether the native ad loads.
        if ("mpro" != "messengerpro" && !networkStatus!!.isAdFree && AdSdk.isInitialized) {
            RemoteConfigHelper.initRemoteConfig()
            // Remote config supplies the lottie file name; a null value is passed through as is.
            val gamesNativeAd = if ("mpro" == "mpro") RemoteValues.getString("gamesNativeAd") else null
            AdSdk.loadNativeAd(
                lifecycle,
                AdUnitHelper.getAdUnitId(getString(R.string.admob_native_inner), "admob_native_inner"),
                (binding as ActivityShoppingGamesBinding).contentFreeApps.nativeAdArea,
                nativeAdCallbacks,
                "6",
                ContextCompat.getColor(this, R.color.native_bg_color),
                null,
                null,
                lottieFileName = gamesNativeAd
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
                    val oistream = ObjectInputStream(fileInputStream)
                    `object` = oistream.readObject()
                    // Unchecked cast: a list with the wrong element type gets through here and
                    // only fails when an element is used.
                    savedData = `object` as List<SingleGame>
                    oistream.close()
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
                (viewModel as GamesViewModel).fetchGames(hashMapOf("id" to "rJ5ZZe3AjSl", "appendParams" to "true"))
            }
        } else {
            (viewModel as GamesViewModel).fetchGames(hashMapOf("id" to "rJ5ZZe3AjSl", "appendParams" to "true"))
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
