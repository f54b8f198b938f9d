package com.calvetec.messengerpro.ui.socialapps

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import app.ads.AdConfig
import app.core.ads.RemoteConfigHelper
import ads.callback.NativeAdLoadCallback
import app.core.main.data.model.SocialApp
import app.core.main.data.prefs.AppPreferences
import app.core.main.di.component.ActivityComponent
import app.core.main.di.component.ActivityComponentImpl
import app.core.main.ui.base.BaseActivity
import app.core.main.ui.home.HomeViewModel
import app.core.main.ui.social.AppsObserver
import app.core.main.ui.social.RemoteConfigCompleteListener
import app.core.main.ui.social.SocialAppsAdapter
import app.core.main.utils.remote.RemoteConfigUtils
import com.calvetec.adutils.AdSdk
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.Objects
import messenger.chat.social.messenger.R
import messenger.chat.social.messenger.databinding.ActivitySocialAppsBinding
import org.json.JSONArray
import org.json.JSONException
import timber.log.Timber

class SocialAppsActivity : BaseActivity() {
    companion object {
        const val defaultValue = 0
    }
    var remoteConfig: FirebaseRemoteConfig? = null
    var socialApps: ArrayList<Any>? = null
    var adapter: SocialAppsAdapter? = null
    var preferences: AppPreferences? = null
    var firebaseAnalytics: FirebaseAnalytics? = null

    override fun o(): ViewBinding = ActivitySocialAppsBinding.inflate(layoutInflater)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, including Up, acts as back.
        super.onBackPressed()
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun q(activityComponent: ActivityComponent) {
        appHelper = (activityComponent as ActivityComponentImpl).appHelper()
        val analytics = activityComponent.appComponent.firebaseAnalytics()
        // Fails at once with a NullPointerException if the component returns no analytics
        // instance.
        Objects.requireNonNull(analytics, "Cannot return null from a non-@Nullable component method")
        firebaseAnalytics = analytics
    }

    override fun t(savedInstanceState: Bundle?) {
        setSupportActionBar((n() as ActivitySocialAppsBinding).toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        preferences = AppPreferences.getInstance()

        remoteConfig = FirebaseRemoteConfig.getInstance()

        (n() as ActivitySocialAppsBinding).contentFreeApps.recyclerView.setHasFixedSize(true)
        (n() as ActivitySocialAppsBinding).contentFreeApps.recyclerView.isNestedScrollingEnabled = false
        // "mpro" is this build's flavor; ads are not shown in the "messengerpro" flavor or to premium users
        if ("mpro" != "messengerpro" && !AppPreferences.getInstance()?.isPremium!!) {
            if (AdSdk.isEnabled) {
                RemoteConfigHelper.initRemoteConfig()
                // This condition is always true in this build, so the remote ad key is always
                // read.
                val remoteNativeAdKey = if ("mpro" == "mpro") RemoteConfigUtils.getString("socialAppsNativeAd") else null
                AdSdk.showBannerAd(
                    lifecycle,
                    AdConfig.getAdmobNativeId(
                        getString(R.string.admob_native_inner), "admob_native_inner"
                    ),
                    (n() as ActivitySocialAppsBinding).contentFreeApps.nativeAdArea,
                    adListener,
                    "6",
                    ContextCompat.getColor(this, R.color.native_bg_color),
                    null,
                    null,
                    remoteNativeAdKey = remoteNativeAdKey
                )
            }
        }

        socialApps = ArrayList()
        // openFileInput resolves names against filesDir, so this path and the name passed to
        // openFileInput must stay the same.
        val file = File(filesDir.absolutePath + "/" + "social_apps.json")
        if (file.exists()) {
            var json: String? = null
            try {
                val inputStream = openFileInput("social_apps.json")
                val inputStreamReader = InputStreamReader(inputStream)
                val bufferedReader = BufferedReader(inputStreamReader)
                val stringBuilder = StringBuilder()

                var line: String?
                while (bufferedReader.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }

                inputStream.close()
                json = stringBuilder.toString()
            } catch (e: IOException) {
            }
            // If reading failed, json is still null here. On a JSON error, entries added before
            // the failing element stay in the list and remote config is fetched as well.
            try {
                val jsonArray = JSONArray(json)

                for (i in 0 until jsonArray.length()) {
                    val socialApp = jsonArray.getJSONObject(i)
                    val title = socialApp.getString("title")
                    val webUrl = socialApp.getString("webUrl")
                    val imageUrl = socialApp.getString("imageUrl")

                    val app = SocialApp(title, webUrl, imageUrl)
                    val country = preferences?.getString("COUNTRY_CODE", "")?.lowercase()
                    // Users whose stored country code is "in" get every entry except TikTok and
                    // Aliexpress; a missing code reads as "", so they get the full list.
                    if (country != "in") socialApps!!.add(app)
                    else {
                        if (app.title != "TikTok" && app.title != "Aliexpress") socialApps!!.add(app)
                    }
                }

                // This condition is always true in this build, so Veve ads load whenever the file
                // parses.
                if ("mpro" != "smartsocial") loadVeveAds()
            } catch (e: JSONException) {
                fetchRemoteConfig()
            }
        } else {
            fetchRemoteConfig()
        }
        // The adapter is always built, on an empty list when the file was missing or unreadable.
        adapter = SocialAppsAdapter(this, socialApps!!)
        (n() as ActivitySocialAppsBinding).contentFreeApps.recyclerView.adapter = adapter
    }

    fun fetchRemoteConfig() {
        try {
            // Remote config is fetched at most once every 420 seconds, which is 7 minutes; fetch
            // calls made sooner use the cached values.
            val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(420).build()
            remoteConfig?.setConfigSettingsAsync(configSettings)
            remoteConfig?.setDefaultsAsync(R.xml.remote_config_defaults)
            // Fetch failures are ignored, and any exception thrown while setting up the fetch is
            // only printed.
            remoteConfig?.fetchAndActivate()?.addOnCompleteListener(RemoteConfigCompleteListener(this))?.addOnFailureListener {
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadVeveAds() {
        val key = getString(R.string.veve_customer_key)
        // Throws NumberFormatException if the site id resource is not a plain number.
        val siteId = getString(R.string.veve_site_id).toLong()
        val glAdID = AppPreferences.getInstance()!!.getString("GOOGLE_AD_ID", "")
        (p() as HomeViewModel).fetchVeveAds(
            key, siteId, packageName, glAdID!!,
            4, "72x72"
        )
        (p() as HomeViewModel).adsLiveData.observe(this, AppsObserver(this))
    }

    val adListener = object : NativeAdLoadCallback() {
        override fun onAdLoaded() {
            val bundle = Bundle()
            bundle.putString("app_version", "3.30.3")
            bundle.putString("type", "native")
            bundle.putString("ad_unit_name", "all_social_activity_native_banner")
            firebaseAnalytics!!.logEvent("clicked_ad", bundle)
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            // A failed load hides the ad area so it takes no space.
            Timber.e("nativead", "failedtoload$adError")
            (n() as ActivitySocialAppsBinding).contentFreeApps.nativeAdArea.visibility = View.GONE
        }

        // A click makes the ad area visible again.
        override fun onAdClicked() {
            (n() as ActivitySocialAppsBinding).contentFreeApps.nativeAdArea.visibility = View.VISIBLE
        }
    }
}
