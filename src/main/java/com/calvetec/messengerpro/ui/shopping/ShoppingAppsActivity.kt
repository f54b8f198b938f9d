/*
 * Shows shopping stores for the saved country code, with a native ad placed in the content area.
 * onCreate logs an analytics event when the screen opens. When ads are not removed and the ad SDK
 * is initialized, it requests a native ad into nativeAdArea. It then sets up the toolbar and list,
 * registers a ShoppingAppsObserver on storesLiveData and asks the HomeViewModel to fetch stores.
 * NativeAdCallback shows or hides the ad area depending on the load result. The up arrow, any
 * options item and onClick all navigate back.
 */
package com.calvetec.messengerpro.ui.shopping

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.calvetec.adutils.AdSdk
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.analytics.FirebaseAnalytics
import app.ads.AdUnitIds.AdPrefsHelper
import ads.callback.NativeAdLoadCallback
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.di.component.ActivityComponent
import lib.messenger.app.ui.apps.ShoppingAppsObserver
import com.calvetec.messengerpro.ui.base.BaseActivity
import app.home.listeners.HomeViewModel
import app.ads.RemoteConfigHelper
import logging.core.Logger
import messenger.chat.social.messenger.R
import messenger.chat.social.messenger.databinding.ActivityShoppingGamesBinding
import javax.inject.Inject

class ShoppingAppsActivity:BaseActivity<ActivityShoppingGamesBinding, HomeViewModel>(), View.OnClickListener{

    /**
     * Nullable, so if nothing is injected the safe call in onCreate skips logging.
     */
    @Inject
    @JvmField
    var firebaseAnalytics: FirebaseAnalytics? = null

    @Inject
    @JvmField
    var spUtils: AppPreferences? = null

    override fun createViewBinding() = ActivityShoppingGamesBinding.inflate(layoutInflater)

    /**
     * Any view that uses this activity as its click listener triggers back navigation.
     */
    override fun onClick(v: View?) {
        onBackPressed()
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    /**
     * onCreate calls this after the ad request; disabling nested scrolling leaves scrolling to the
     * list's parent.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        (binding as ActivityShoppingGamesBinding).contentFreeApps.recyclerView.setHasFixedSize(true)
        (binding as ActivityShoppingGamesBinding).contentFreeApps.recyclerView.setNestedScrollingEnabled(false);
        (binding as ActivityShoppingGamesBinding).toolbar.let { toolbar ->
            setSupportActionBar((binding as ActivityShoppingGamesBinding).toolbar)
        }
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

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
        // The event's only parameter is the app_version string.
        val shoppingAppsActivity = Bundle()
        shoppingAppsActivity.putString("app_version", "3.30.3")
        firebaseAnalytics?.logEvent("all_shopping_activity_opened", shoppingAppsActivity)
        // The literal comparison is always true, so ads depend only on isAdsRemoved(). The !! throws
        // if spUtils is still null, so injectDependencies must have run first.
        if ("mpro" != "messengerpro" && !spUtils?.isAdsRemoved()!!) {
            if (AdSdk.isInitialized) {
                // Remote config is initialized before the placement id is read from it below.
                RemoteConfigHelper.initRemoteConfig()
                // Read from remote config under the key shoppingAppsNativeAd and passed to
                // loadNativeAd as placementId.
                var nativePlacementId: String? = null
                if ("mpro" == "mpro") {
                    nativePlacementId =
                        RemoteConfigHelper.getString("shoppingAppsNativeAd")
                }
                // The ad unit id comes from AdPrefsHelper.getAdIdOrFallback, given the string
                // resource and its key name; load results reach nativeAdCallback, which toggles
                // nativeAdArea.
                AdSdk.loadNativeAd(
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
                    placementId = nativePlacementId
                )
            }
        }
        setupViews(savedInstanceState)
        // This calls the base implementation directly, so the observeViewModel override below does not
        // run here. The observer is registered on the next line instead.
        super.observeViewModel()
        // LiveData observation is bound to this activity's lifecycle, so the observer gets store
        // lists only while the activity is active and is removed when it is destroyed.
        viewModel.storesLiveData.observe(
            this,
            ShoppingAppsObserver(
                this
            )
        )
        // Fetches stores for the stored COUNTRY_CODE; if spUtils or the stored value is null,
        // toString() turns it into the text "null", which is passed on as the code.
        viewModel.fetchStores(spUtils?.getString("COUNTRY_CODE").toString())
    }

    /**
     * Shows nativeAdArea only after a successful load; on failure it logs the error and hides the
     * area.
     */
    inner class NativeAdCallback : NativeAdLoadCallback() {
        override fun onAdFailedToLoad(errCode: LoadAdError) {
            Logger.log("nativead", "failedtoload" + errCode)
            (binding as ActivityShoppingGamesBinding).contentFreeApps.nativeAdArea.visibility = View.GONE
        }

        override fun onAdLoaded() {
            (binding as ActivityShoppingGamesBinding).contentFreeApps.nativeAdArea.visibility = View.VISIBLE
        }

        override fun onAdClicked() {

        }
    }

    /**
     * Created when the activity is constructed, before onCreate, so it already exists when
     * loadNativeAd receives it.
     */
    val nativeAdCallback = NativeAdCallback()

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Performs the same registration that onCreate does inline after calling the base method.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.storesLiveData.observe(this, ShoppingAppsObserver(this))
    }
}
