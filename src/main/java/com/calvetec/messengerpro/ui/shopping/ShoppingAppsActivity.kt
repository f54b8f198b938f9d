package com.calvetec.messengerpro.ui.shopping

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.calvetec.adutils.AdSdk
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Objects
import lib.messenger.ads.AdInitializer
import app.ads.AdPrefsHelper
import ads.callback.NativeAdLoadCallback
import lib.messenger.app.data.prefs.AppPreferences
import lib.messenger.app.di.component.ActivityComponent
import lib.messenger.app.di.component.ActivityComponentImpl
import lib.messenger.app.di.module.HomeViewModelProvider
import lib.messenger.app.ui.apps.ShoppingAppsObserver
import lib.messenger.app.ui.apps.ViewModelFactory
import lib.messenger.app.ui.base.BaseActivity
import lib.messenger.app.ui.home.HomeViewModel
import lib.messenger.app.util.config.RemoteConfigHelper
import messenger.chat.social.messenger.R
import messenger.chat.social.messenger.databinding.ActivityShoppingGamesBinding
import v.a.a

class ShoppingAppsActivity:BaseActivity(), View.OnClickListener{

    var firebaseAnalytics: FirebaseAnalytics? = null

    var spUtils: AppPreferences? = null

    lateinit var viewModelFactory: ViewModelFactory<HomeViewModel>

    override fun inflateBinding() = ActivityShoppingGamesBinding.inflate(layoutInflater)

    override fun onClick(v: View?) {
        onBackPressed()
    }

    override fun injectComponent(activityComponent: ActivityComponent) {
        (activityComponent as ActivityComponentImpl).let {
            helper = it.helper()
            firebaseAnalytics = Objects.requireNonNull(
                it.appComponent.firebaseAnalytics(),
                "Cannot return null from a non-@Nullable component method"
            )
            spUtils = Objects.requireNonNull(
                it.appComponent.appPreferences(),
                "Cannot return null from a non-@Nullable component method"
            )
            // requireNonNull throws a NullPointerException here if activityModule is null, before
            // the factory is built.
            viewModelFactory = ViewModelFactory(HomeViewModelProvider(Objects.requireNonNull(it.activityModule)))
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        (binding as ActivityShoppingGamesBinding).contentFreeApps.recyclerView.setHasFixedSize(true)
        (binding as ActivityShoppingGamesBinding).contentFreeApps.recyclerView.setNestedScrollingEnabled(false);
        (binding as ActivityShoppingGamesBinding).toolbar.let { toolbar ->
            setSupportActionBar((binding as ActivityShoppingGamesBinding).toolbar)
        }
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Every menu item and the Up action close the screen like Back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val shoppingAppsActivity = Bundle()
        // The version is a fixed literal, not read from the package info.
        shoppingAppsActivity.putString("app_version", "3.30.3")
        firebaseAnalytics?.logEvent("all_shopping_activity_opened", shoppingAppsActivity)
        // The literal comparison is always true, so ads depend only on isAdFree(). The !! throws
        // if spUtils is still null, so injectComponent must have run first.
        if ("mpro" != "messengerpro" && !spUtils?.isAdFree()!!) {
            if (AdSdk.b_3) {
                AdInitializer.ensureInitialized()
                var nativePlacementId: String? = null
                // This is always true, so the placement id always comes from the
                // shoppingAppsNativeAd remote config value.
                if ("mpro" == "mpro") {
                    nativePlacementId =
                        RemoteConfigHelper.getStringSplit("shoppingAppsNativeAd")
                }
                // nativeAdCallback is a property initialised when the activity is constructed, so
                // it is already set here even though it is declared further down.
                AdSdk.g(
                    lifecycle,
                    AdPrefsHelper.getAdIdOrFallback(
                        getString(R.string.admob_shopping_app_activity_native),
                        "admob_shopping_app_activity_native"
                    ),
                    (binding as ActivityShoppingGamesBinding).contentFreeApps.nativeAdArea,
                    nativeAdCallback,
                    "6",
                    ContextCompat.getColor(this, messenger.chat.social.messenger.R.color.native_bg_color),
                    null,
                    null,
                    nativePlacementId = nativePlacementId
                )
            }
        }
        setupViews(savedInstanceState)
        // This calls the base implementation directly, so the observeData override below does not
        // run here. The observer is registered on the next line instead.
        super.observeData()
        (viewModel as HomeViewModel).shoppingApps.observe(
            this,
            ShoppingAppsObserver(
                this
            )
        )
        (viewModel as HomeViewModel).loadShoppingApps(spUtils?.getString("COUNTRY_CODE").toString())
    }

    inner class NativeAdCallback : NativeAdLoadCallback() {
        /**
         * Hiding the ad area on failure leaves no empty slot. It is made visible only in
         * onAdLoaded.
         */
        override fun onAdFailedToLoad(errCode: LoadAdError) {
            a.a_4.a("nativead", "failedtoload" + errCode)
            (binding as ActivityShoppingGamesBinding).contentFreeApps.nativeAdArea.visibility = View.GONE
        }

        override fun onAdLoaded() {
            (binding as ActivityShoppingGamesBinding).contentFreeApps.nativeAdArea.visibility = View.VISIBLE
        }

        override fun onAdClicked() {

        }
    }

    val nativeAdCallback = NativeAdCallback()

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun observeData() {
        super.observeData()
        (viewModel as HomeViewModel).shoppingApps.observe(this, ShoppingAppsObserver(this))
    }
}
