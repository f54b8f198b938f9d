/*
 * Shows a scrollable list of social app links read from a JSON file in internal storage, with a
 * native ad above the list. setupViews does all the work: it sets up the toolbar, requests the ad,
 * fills socialApps from the file, and attaches a SocialAppsAdapter built over that same list. If
 * the file is missing or does not parse, fetchRemoteConfig starts an asynchronous fetch whose
 * result goes to RemoteConfigCompleteListener. If it parses, loadVeveAds asks the view model for
 * apps and hands appsLiveData to AppsObserver. The fields are public, so the listeners that
 * receive this activity can reach socialApps and adapter.
 */
package com.calvetec.messengerpro.ui.socialapps

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import app.ads.AdUnitIds.AdPrefsHelper
import app.ads.RemoteConfigHelper
import ads.callback.NativeAdLoadCallback
import app.data.model.SocialApp
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.di.component.ActivityComponent
import com.calvetec.messengerpro.ui.base.BaseActivity
import app.home.listeners.HomeViewModel
import app.core.main.ui.social.AppsObserver
import app.core.main.ui.social.RemoteConfigCompleteListener
import app.home.listeners.SocialAppsAdapter
import com.calvetec.adutils.AdSdk
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import javax.inject.Inject
import messenger.chat.social.messenger.R
import messenger.chat.social.messenger.databinding.ActivitySocialAppsBinding
import org.json.JSONArray
import org.json.JSONException
import timber.log.Timber

class SocialAppsActivity : BaseActivity<ActivitySocialAppsBinding, HomeViewModel>() {
    companion object {
        const val defaultValue = 0
    }
    var remoteConfig: FirebaseRemoteConfig? = null
    /**
     * Created empty in setupViews before anything is added, so the non-null assertions later in
     * that method hold.
     */
    var socialApps: ArrayList<Any>? = null
    var adapter: SocialAppsAdapter? = null
    var preferences: AppPreferences? = null
    @Inject
    @JvmField
    var firebaseAnalytics: FirebaseAnalytics? = null

    override fun createViewBinding() = ActivitySocialAppsBinding.inflate(layoutInflater)

    /**
     * Every menu item, including the up arrow enabled in setupViews, goes back and reports the
     * event as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onBackPressed()
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        preferences = AppPreferences.getInstance()

        remoteConfig = FirebaseRemoteConfig.getInstance()

        // Fixed size is allowed because adapter changes do not resize the RecyclerView. With
        // nested scrolling off, the list scrolls together with its container.
        binding.contentFreeApps.recyclerView.setHasFixedSize(true)
        binding.contentFreeApps.recyclerView.isNestedScrollingEnabled = false
        // "mpro" is this build's flavor; ads are not shown in the "messengerpro" flavor or to premium users
        if ("mpro" != "messengerpro" && !AppPreferences.getInstance().isAdsRemoved()) {
            if (AdSdk.isInitialized) {
                RemoteConfigHelper.initRemoteConfig()
                // The placement id comes from remote config, so initRemoteConfig is called first.
                val remoteNativeAdKey = if ("mpro" == "mpro") RemoteConfigHelper.getString("socialAppsNativeAd") else null
                AdSdk.showBannerAd(
                    lifecycle,
                    AdPrefsHelper.getAdIdOrFallback(
                        getString(R.string.admob_native_inner), "admob_native_inner"
                    ),
                    binding.contentFreeApps.nativeAdArea,
                    adListener,
                    "6",
                    ContextCompat.getColor(this, R.color.native_bg_color),
                    null,
                    null,
                    placementId = remoteNativeAdKey
                )
            }
        }

        socialApps = ArrayList()
        // Only checks that the file exists. The read below uses openFileInput, which opens the
        // same name in filesDir.
        val file = File(filesDir.absolutePath + "/" + "social_apps.json")
        if (file.exists()) {
            var json: String? = null
            try {
                openFileInput("social_apps.json").use { inputStream ->
                    val inputStreamReader = InputStreamReader(inputStream)
                    val bufferedReader = BufferedReader(inputStreamReader)
                    val stringBuilder = StringBuilder()

                    var line: String?
                    while (bufferedReader.readLine().also { line = it } != null) {
                        stringBuilder.append(line)
                    }

                    json = stringBuilder.toString()
                }
            } catch (e: IOException) {
            }
            // Parsing is kept apart from reading. If the content is not a JSON array, or an item
            // lacks title, webUrl or imageUrl, the JSONException branch falls back to
            // fetchRemoteConfig. Any items added before the failure stay in the list.
            try {
                val jsonArray = JSONArray(json ?: "")

                for (i in 0 until jsonArray.length()) {
                    val socialApp = jsonArray.getJSONObject(i)
                    val title = socialApp.getString("title")
                    val webUrl = socialApp.getString("webUrl")
                    val imageUrl = socialApp.getString("imageUrl")

                    val app = SocialApp(title, webUrl, imageUrl)
                    // Read again for every item. A stored "IN" becomes "in" and drops the two
                    // titles below. A null preferences or any other code keeps every item.
                    val country = preferences?.getString("COUNTRY_CODE", "")?.lowercase()
                    if (country != "in") socialApps!!.add(app)
                    else {
                        if (app.title != "TikTok" && app.title != "Aliexpress") socialApps!!.add(app)
                    }
                }

                if ("mpro" != "smartsocial") loadVeveAds()
            } catch (e: JSONException) {
                fetchRemoteConfig()
            }
        } else {
            fetchRemoteConfig()
        }
        // Built at once even when the list is still empty and a remote config fetch is pending, so
        // the screen always has an adapter.
        adapter = SocialAppsAdapter(this, socialApps!!)
        binding.contentFreeApps.recyclerView.adapter = adapter
    }

    fun fetchRemoteConfig() {
        try {
            // Remote config will not fetch from the server more than once every 420 seconds (seven
            // minutes). Until then, fetchAndActivate uses cached values.
            val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(420).build()
            remoteConfig?.setConfigSettingsAsync(configSettings)
            remoteConfig?.setDefaultsAsync(R.xml.remote_config_defaults)
            // Completion is handled by RemoteConfigCompleteListener, which gets this activity.
            // Failures are ignored here, and exceptions thrown while setting up are only printed.
            remoteConfig?.fetchAndActivate()?.addOnCompleteListener(RemoteConfigCompleteListener(this))?.addOnFailureListener {
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadVeveAds() {
        val key = getString(R.string.veve_customer_key)
        // toLong throws NumberFormatException if the resource is not a plain integer.
        val siteId = getString(R.string.veve_site_id).toLong()
        val glAdID = AppPreferences.getInstance().getString("GOOGLE_AD_ID", "")
        viewModel.fetchVeveApps(
            key, siteId, packageName, glAdID!!,
            4, "72x72"
        )
        // The observer is added with this activity as lifecycle owner, so it stops when the
        // activity is destroyed. A second call would add a second observer.
        viewModel.appsLiveData.observe(this, AppsObserver(this))
    }

    /**
     * Initialized when the activity is constructed, so it already exists when setupViews passes it
     * to showBannerAd.
     */
    val adListener = object : NativeAdLoadCallback() {
        override fun onAdLoaded() {
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            Timber.e("nativead", "failedtoload$adError")
            // Hides the ad area so a failed load leaves no blank space above the list.
            binding.contentFreeApps.nativeAdArea.visibility = View.GONE
        }

        override fun onAdClicked() {
            binding.contentFreeApps.nativeAdArea.visibility = View.VISIBLE
            val bundle = Bundle()
            bundle.putString("app_version", "3.30.3")
            bundle.putString("type", "native")
            bundle.putString("ad_unit_name", "all_social_activity_native_banner")
            // Requires firebaseAnalytics to have been injected by injectDependencies. Without it,
            // a click throws.
            firebaseAnalytics!!.logEvent("clicked_ad", bundle)
        }
    }
}
