/*
 * Runs the launch screen. It starts the ad SDK and an interstitial load, records a screen view,
 * signs in anonymously, and stores a detected country, the device ID and remote config values in
 * preferences before it picks the next screen. Control leaves through navigateToNextScreen, which
 * is reached from ad callbacks, from delayed redirects on the shared main-thread handler, from
 * showInterstitialOrProceed, or from the fallback runnable processToExecuteWithoutInterstitial.
 * That fallback is armed when a remote config fetch fails, or at the end of startSplashFlow, which
 * runs only after a successful fetch and activation. The flags adShown and adBlocked decide
 * whether a late ad may still show or redirect after the fallback has fired.
 */
package com.calvetec.messengerpro.ui.onboarding

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.calvetec.adutils.AdSdk
import app.ads.AdUnitIds
import app.ads.AppOpenLoadCallback
import ads.callback.AppOpenAdCallback
import ads.callback.InterstitialAdListener
import ads.model.PreloadNativeAds
import com.calvetec.messengerpro.MyApplication
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.di.component.ActivityComponent
import com.calvetec.messengerpro.ui.base.BaseActivity
import com.calvetec.messengerpro.ui.home.MainActivity
import com.clevertap.android.sdk.CleverTapAPI
import com.contextholder.android.core.AppContextHolder
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.mukesh.countrypicker.CountryPicker
import kotlinx.coroutines.launch
import messenger.chat.social.messenger.Activities.SplashTimeoutRunnable
import messenger.chat.social.messenger.Activities.SplashToMainRunnable
import messenger.chat.social.messenger.R
import messenger.chat.social.messenger.databinding.ActivitySplashBinding
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.io.IOException
import java.util.Locale
import javax.inject.Inject

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity<ActivitySplashBinding, SplashViewModel>(), AdSdk.AdListener {

    /**
     * Field injection in injectDependencies fills the three injected fields. They are nullable, so
     * every use below goes through ?. or !!, and each !! throws if injection left the field null.
     */
    @JvmField
    @Inject
    var firebaseAuth: FirebaseAuth? = null

    @JvmField
    @Inject
    var prefManager: AppPreferences? = null

    @JvmField
    @Inject
    var remoteConfig: FirebaseRemoteConfig? = null
    /**
     * Holds the splash interstitial between onAdLoaded and onAdShown. It is null before a load and
     * after the ad shows, and in both cases showInterstitialOrProceed navigates at once.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Built in onCreate with an empty listener and used here only to look up the detected ISO
     * code.
     */
    private var countryLookup: CountryPicker? = null
    /**
     * Set from remote config in applyRemoteConfig and saved as refreshRate; it stays 0 until then.
     */
    private var adRefreshRate: Long = 0
    /**
     * Fallback that navigates when no ad has taken over. It is lateinit and assigned at the end of
     * onCreate, so it must be set before any ad or fetch callback touches it, or the access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var processToExecuteWithoutInterstitial: Runnable
    /**
     * Only the fallback runnable sets this. Once it is true, the app open callbacks neither show
     * an ad nor post a redirect.
     */
    private var adBlocked = false
    /**
     * Set by the fallback, by a shown app open ad and by a shown interstitial. The fallback
     * navigates only while this is false, so whichever of these comes first wins.
     */
    private var adShown = false
    private var TAG="SplashActivity"
    private var flagEnabled = true
    /**
     * Fallback delay in milliseconds. It stays 6000 after a failed fetch; after a successful one,
     * applyRemoteConfig replaces it with the remote value.
     */
    private var interstitialTimeout: Long = 6000
    private var nativeOrAdaptiveMode = ""
    private var showFeedTabs = true
    /**
     * Main-looper handler shared by the fallback and every delayed redirect, so all navigation
     * runs on the UI thread; onDestroy clears it.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Set in onCreate just before showInterstitialAd reads it.
     */
    private var interstitialAdUnit: String = ""
    // What the other version's splash listeners (messenger...Activities.Splash*) read and set here.
    @JvmField var shouldProceed = false
    @JvmField var adDismissed = false
    @JvmField var launchedMain = false
    @JvmField var navigated = false
    @JvmField val proceedRunnable: Runnable = SplashToMainRunnable(this)
    @JvmField val timeoutRunnable: Runnable = SplashTimeoutRunnable(this)
    @JvmField var analytics: FirebaseAnalytics? = null
    /**
     * Inflates the splash layout. Later code reaches it through binding, cast to
     * ActivitySplashBinding, to toggle loadingAdText.
     */
    override fun createViewBinding(): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun observeViewModel() {
        viewModel.splashResponse.observe(this){ response->

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The preload list is keyed by the exit native ad unit ID, and the entry takes that same
        // ID as its first argument.
        val nativeAdHashmap = hashMapOf<String, PreloadNativeAds>()
        nativeAdHashmap[getString(R.string.admob_exit_native_ad_id)] =
            PreloadNativeAds(getString(R.string.admob_exit_native_ad_id),"5",null,500,24,4)
        // The cast throws ClassCastException unless the application object is a MyApplication. The
        // two fail-safe times are in milliseconds, as their parameter names state.
        AdSdk.initialize(
            application = (applicationContext as MyApplication),
            splashFailsSafeTimeMills = 45000L,
            interstialAdFailSafeTimeMills = 60000L,
            preloadingNativeAdList = nativeAdHashmap,
            packageName = applicationContext.packageName,
            expiryTime = 86400
        )

        val firebaseDynamicLinks = FirebaseDynamicLinks.getInstance()
        firebaseDynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener { }
            .addOnFailureListener { }

        Timber.tag(TAG).d("onCreate: ")

        // The splash unit is resolved from the string resource and its key, and its load starts
        // right away, before remote config is fetched.
        interstitialAdUnit = AdUnitIds.AdPrefsHelper.getAdIdOrFallback(getString(R.string.admob_interstitial_splash), "admob_interstitial_splash")
        showInterstitialAd()

        val bundle = Bundle()
        bundle.putString("screen", "Splash Activity")

        val screenViewProperties = hashMapOf<String, Any>().apply { put("screen_name", "Splash Page") }
        // CleverTap errors are caught and logged, so a failed screen-view event does not stop the
        // rest of onCreate.
        try {
            CleverTapAPI.getDefaultInstance(applicationContext.applicationContext)
                ?.pushEvent("Screen View", screenViewProperties)
        } catch (e: Exception) {
            Timber.d("Clever Tap ${e.message}")
            e.printStackTrace()
        }

        countryLookup = CountryPicker.Builder()
            .with(this)
            .listener { country -> }.build()

        // Anonymous sign-in is requested only when FirebaseAuth was injected and has no current
        // user, so later launches keep the existing user.
        val auth = firebaseAuth
        if (auth != null && auth.currentUser == null) {
            auth.signInAnonymously()
                ?.addOnCompleteListener { }
                ?.addOnFailureListener { }
        }

        // Detect the country once and store it until a country has been saved
        if (AppPreferences.getInstance()?.getBoolean("COUNTRY_SAVED_BY_USER", false) == false) {
            // Starts as "US" and is replaced by the first two-letter result from the SIM, the
            // network or the locale, tried in that order; countryFound stops the later sources
            // once one succeeds.
            var countryCode = "US"
            var countryFound = false

            // Try to get country code from TelephonyManager service
            val tm = getSystemService(TELEPHONY_SERVICE) as? TelephonyManager

            // Without a telephony service the code goes straight to the locale fallback.
            if (tm != null) {

                // Query first getSimCountryIso()
                val simCountryIso = tm.simCountryIso
                // Only a two-character value is accepted; for example, a SIM reporting "gb" gives
                // "GB".
                if (simCountryIso != null && simCountryIso.length == 2) {
                    countryCode = simCountryIso.uppercase(Locale.getDefault())
                    countryFound = true
                } else {
                    // CDMA phones go through the property table below; every other phone type uses
                    // networkCountryIso.
                    val networkCountryIso =
                        if (tm.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                            try {
                                // SystemProperties is read by reflection. Any failure, including a
                                // value shorter than three characters (substring throws) or a
                                // non-numeric prefix (parseInt throws), ends in the catch and
                                // yields null.
                                val c = Class.forName("android.os.SystemProperties")
                                val get = c.getMethod("get", String::class.java)
                                val mccs = get.invoke(c, "ro.cdma.home.operator.numeric") as String
                                val skip3 = mccs.substring(0, 3)

                                // The first three characters are parsed as an integer and mapped
                                // by this table; for example, "310260" gives 310 and then "US".
                                // Values not in the table give null, which leaves the choice to
                                // the locale fallback.
                                when (Integer.parseInt(skip3)) {
                                    330 -> {
                                        "PR"
                                    }
                                    310, 311, 312, 316 -> {
                                        "US"
                                    }
                                    283 -> {
                                        "AM"
                                    }
                                    460 -> {
                                        "CN"
                                    }
                                    455 -> {
                                        "MO"
                                    }
                                    619 -> {
                                        "SL"
                                    }
                                    450 -> {
                                        "KR"
                                    }
                                    634 -> {
                                        "SD"
                                    }
                                    434 -> {
                                        "UZ"
                                    }
                                    232 -> {
                                        "AT"
                                    }
                                    204 -> {
                                        "NL"
                                    }
                                    262 -> {
                                        "DE"
                                    }
                                    247 -> {
                                        "LV"
                                    }
                                    255 -> {
                                        "UA"
                                    }
                                    414 -> {
                                        "MM"
                                    }
                                    else -> {
                                        null
                                    }
                                }
                            } catch (ignored: Exception) {
                                ignored.printStackTrace()
                                null
                            }
                        } else {
                            tm.networkCountryIso
                        }
                    // Same two-character rule as the SIM check.
                    if (networkCountryIso != null && networkCountryIso.length == 2) {
                        countryCode = networkCountryIso.uppercase(Locale.getDefault())
                        countryFound = true
                    }
                }
            }

            // Fall back to the configured locale when telephony gives no country
            if (!countryFound) {
                // From API 24 (N) the first entry of the locale list is used; older devices read
                // the single deprecated locale field.
                val country =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        resources.configuration.locales[0].country
                    } else {
                        resources.configuration.locale.country
                    }
                if (country != null && country.length == 2) {
                    countryCode = country.uppercase(Locale.getDefault())
                }
            }
            // If the picker has no entry for the code, nothing is saved and the flag stays false,
            // so detection runs again on the next launch.
            val code =
                countryLookup?.getCountryByISO(countryCode.lowercase())

            if (code != null) {
                val savedCode = code.code.lowercase(Locale.getDefault())
                // The found entry's code is stored lowercased. COUNTRY_SAVED_BY_USER is then set
                // even though the country was detected automatically, and that keeps this block
                // from running again.
                AppPreferences.getInstance()?.putString("COUNTRY_CODE", savedCode)
                AppPreferences.getInstance()?.putBoolean("COUNTRY_SAVED_BY_USER", true)
            }
        }

        // ANDROID_ID is read and stored as USER_ID on every launch.
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        prefManager?.putString("USER_ID", androidId)
        // initAdjust runs in a coroutine tied to this activity's lifecycle, so it is cancelled if
        // the activity is destroyed first.
        lifecycleScope.launch {
           SplashRepository().initAdjust(this@SplashActivity)
        }
        prefManager?.putBoolean("LAUNCH_FROM_SPLASH", true)
        // The holder gets the application context, not the activity.
        AppContextHolder.context = applicationContext
        remoteConfig?.also {
            // With a 420-second minimum fetch interval, a fetch inside that window is served from
            // the cache instead of the network.
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(420).build()
            it.setConfigSettingsAsync(configSettings)
        }

        // The XML defaults supply values for keys the server does not return.
        remoteConfig?.setDefaultsAsync(R.xml.remote_config_defaults)

        // startSplashFlow is reached only from this success listener. After a failed fetch, the
        // fallback timer still moves on after the default interstitialTimeout.
        remoteConfig?.fetch()?.let {
            // Because these listeners are bound to this activity, they are removed when it stops.
            it.addOnSuccessListener(this) {
                // The complete listener runs whether activate succeeds or fails. applyRemoteConfig
                // must come first because it sets interstitialTimeout, which startSplashFlow then
                // uses.
                remoteConfig?.activate()?.addOnCompleteListener(this@SplashActivity) {

                    applyRemoteConfig()
                    startSplashFlow()

                }
            }
                ?.addOnFailureListener(this@SplashActivity) {
                    // applyRemoteConfig never ran on this path, so the fallback fires after the
                    // 6000 ms default.
                    handler.postDelayed(processToExecuteWithoutInterstitial, interstitialTimeout)
                }
        }

        // Sets both flags so late ad callbacks stay silent, hides the loading text and navigates.
        // For example, with a 6000 ms timeout and no ad shown by then, the user moves on after six
        // seconds.
        processToExecuteWithoutInterstitial = Runnable {
            if (!adShown) {
                (binding as ActivitySplashBinding).loadingAdText.visibility = View.GONE
                adShown = true
                adBlocked = true
                handler.removeCallbacks(processToExecuteWithoutInterstitial)
                navigateToNextScreen()
            }
        }
    }

    override fun onAdditionalState(bundle: Bundle) {

    }

    /**
     * Removes every pending runnable on the shared handler, including the fallback and the delayed
     * redirects, so none of them opens a screen after destruction.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    // On the first session of the main app skip the app open ad and redirect after a delay
    private fun loadAppOpenAdOrRedirect() {
        if ("mpro" == "messengerpro") {
            // A first session is one where mainAppSessionCount is absent or 0. The !! on the next
            // line throws if prefManager is null.
            val isFirstSession = prefManager?.let {
                (it.sharedPreferences?.getInt("mainAppSessionCount", 0) ?: 0) == 0
            }
            if (isFirstSession!!) {
                handler.postDelayed({ navigateToNextScreen() }, 3000)
            } else {
                loadAppOpenAd()
            }
        } else {
            loadAppOpenAd()
        }
    }

    /**
     * Requests a portrait app open ad and passes admobAppOpenAdCallback to AppOpenLoadCallback
     * along with this activity. If AdSdk.application is null, nothing is loaded and only the
     * fallback timer moves on.
     */
    private fun loadAppOpenAd() {
        val admobAppOpenAdCallback: AppOpenAdCallback =
            object : AppOpenAdCallback() {
                override fun onAdLoaded(appOpenAd: AppOpenAd) {
                    // Shows the ad only if no other path has shown one and the fallback has not
                    // fired. Showing cancels the fallback so it cannot navigate underneath the ad.
                    if (!adShown && !adBlocked) {
                        appOpenAd.show(this@SplashActivity)
                        handler.removeCallbacks(processToExecuteWithoutInterstitial)
                        adShown = true
                    }
                }
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // A load failure shows the loading text and navigates one second later, unless
                    // the fallback has already fired.
                    if (!adBlocked) {
                        //normal code to start new activity
                        (binding as ActivitySplashBinding).loadingAdText.visibility =
                            View.VISIBLE
                        postDelayedRedirect(this@SplashActivity, 1000)
                    }
                }

                override fun onAdFailedToShow(adError: AdError) {
                    if (!adBlocked) {
                        //normal code to start new activity
                        (binding as ActivitySplashBinding).loadingAdText.visibility =
                            View.VISIBLE
                        postDelayedRedirect(this@SplashActivity, 1000)
                    }

                }

                // Closing the ad redirects after one second and also cancels the fallback, which
                // may still be pending.
                override fun onAdClosed() {
                    //normal code to start new activity
                    if (!adBlocked) {
                        //normal code to start new activity
                        (binding as ActivitySplashBinding).loadingAdText.visibility =
                            View.VISIBLE
                        postDelayedRedirect(this@SplashActivity, 1000)
                    }
                    handler.removeCallbacks(processToExecuteWithoutInterstitial)
                }
            }

        // consentBundle is attached as AdMob network extras on the request.
        if(AdSdk.application!=null) {
            AppOpenAd.load(
                AdSdk.application as Application,
                AdUnitIds.AdPrefsHelper.getAdIdOrFallback(getString(R.string.app_open_ad_id), "app_open_ad_id"),
                AdRequest.Builder().addNetworkExtrasBundle(
                    AdMobAdapter::class.java,
                    AdSdk.consentBundle
                ).build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                AppOpenLoadCallback(admobAppOpenAdCallback, false, this)
            )
        }
    }
    /**
     * Opens one next screen and finishes this activity, so back does not return here.
     * ClDoradoStatus true opens MainActivity. Otherwise handleCDO, which defaults to true until
     * remote config stores it, chooses PermissionActivity, and false chooses MainActivity.
     */
    private fun navigateToNextScreen(){
        // Whichever path navigates first cancels the fallback, so the next screen opens once.
        handler.removeCallbacks(processToExecuteWithoutInterstitial)
        // Check if Calldorado is enabled
        val cldorado = prefManager?.sharedPreferences?.getBoolean("ClDoradoStatus", false) ?: false
        if (cldorado){
            val intent1 = Intent(this@SplashActivity, MainActivity::class.java)
            intent1.putExtra("from", "splash_page")
            // Copies the launch intent's extras, so the data that started the app reaches
            // MainActivity.
            intent1.putExtras(intent)
            startActivity(intent1)
            finish()
        }else{
            // Check if we have to show "CalDorado". Else show mainactivity.
            if (prefManager?.getBoolean("handleCDO", true)!!) {
                // Redirect to permission screen
                startActivity(
                    Intent(
                        this@SplashActivity,
                        PermissionActivity::class.java
                    )
                )
                finish()
            } else {
                // Redirect to Main Activity
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("from", "splash_page")
                // getIntent() is needed here because the local val named intent shadows the
                // activity's intent property.
                intent.putExtras(getIntent())
                startActivity(intent)
                finish()
            }
        }
    }
    /**
     * Copies remote config values into preferences that other screens read. If remoteConfig is
     * null, the flags below store false and the strings store null.
     */
    private fun applyRemoteConfig() {
        prefManager?.apply {
            putString("CONTENT_MAPPING_URLS",remoteConfig?.getString("content_mapping_urls"))
        }
        prefManager?.apply {
            putString("PRIVACY_URL",remoteConfig?.getString("privacy_policy_url"))
        }
        prefManager?.apply {
            val showAbove = remoteConfig?.getBoolean("show_cleaner_tools_top")
            // Comparing with == true turns a null result into false.
            putBoolean("SHOW_CLEANER_TOOLS_ON_TOP",showAbove == true)
        }
        val showSplash = remoteConfig?.getBoolean("show_smart_social_splash")
        adRefreshRate = remoteConfig?.getLong("ad_refresh_rate") ?: 0L
        val timeOutForInterstitialAdsInSplash = remoteConfig?.getLong("timeout_for_interstitial_ad_splash") ?: 0L
        // startSplashFlow arms the fallback with this delay. For example, a remote value of 4000
        // moves on after four seconds, and 0 moves on at the next main loop pass.
        interstitialTimeout = timeOutForInterstitialAdsInSplash
        val timeOutForAppOpenAds = remoteConfig?.getLong("timeout_for_app_open_interstitial_fails")
        val apps = remoteConfig?.getString("calldorado_apps")
        showFeedTabs = remoteConfig?.getBoolean("show_feed_tabs") == true
        nativeOrAdaptiveMode = remoteConfig?.getString("show_native_or_adaptive").toString()
        val imageUrl = remoteConfig?.getString("social_downloader_image_link")
        val facebookSectionHiddenStatus = remoteConfig?.getString("hide_fb_section")
        prefManager?.apply {
            // These keys are written straight to sharedPreferences with commit, which writes
            // synchronously, unlike the AppPreferences put calls.
            sharedPreferences?.edit()?.let {
                it.putLong("refreshRate", adRefreshRate)
                it.commit()
            }
            sharedPreferences?.edit()?.let {
                it.putString("CalldoradoApps", apps)
                it.commit()
            }
            putBoolean("SHOW_FEED_TABS",showFeedTabs)
            putString("SOCIAL_DOWNLOADER_IMAGE_LINK",imageUrl)
            // True for "native" in any letter case, such as "Native"; any other value, including
            // null, stores false.
            val boolean = nativeOrAdaptiveMode.equals("native",true)
            sharedPreferences?.edit()?.putBoolean("showNativeBanner", boolean)?.apply()
            val percentage = remoteConfig?.getString("percentage_off")
            sharedPreferences?.edit()?.let {
                it.putString("PercentageOff", percentage)
                it.commit()
            }
            // The nullable equals returns false for null, so a missing value stores false.
            putBoolean("HIDE_FB_SECTION", facebookSectionHiddenStatus.equals("yes",true))
        }

        val hideSplashAdBasedOnStackLevel = remoteConfig?.getString("hide_splash_ad") == "no"
        val showInterstitialOnFirstRun = remoteConfig?.getString("show_intrst_on_first_run") == "yes"

        val socialappsJSON = remoteConfig?.getString("social_apps")
        try {
            // MODE_PRIVATE truncates the file, so a null value leaves an empty file instead of the
            // previous contents; write errors are only logged.
            openFileOutput("social_apps.json", Context.MODE_PRIVATE).use { fos ->
                if (socialappsJSON != null) {
                    fos.write(socialappsJSON.toByteArray())
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val pagerJSON = remoteConfig?.getString("homepage_topads")
        try {
            // Same overwrite rule as social_apps.json.
            openFileOutput("pager_items.json", Context.MODE_PRIVATE).use { fos ->
                if (pagerJSON != null) {
                    fos.write(pagerJSON.toByteArray())
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val fetchFeatures = remoteConfig?.getString("config_messenger_features")
        // JSONObject throws if the string is not valid JSON, and getBoolean throws if a key is
        // missing. Either exception skips the remaining feature keys, and startSplashFlow still
        // runs.
        try {
        // toString turns a null value into "null", which is not a JSON object, so the constructor
        // throws and none of the feature keys is stored.
        val jsonObj = JSONObject(fetchFeatures.toString())


        // The four writes run in order, so a missing later key still leaves the earlier ones
        // saved.
        prefManager?.putBoolean("handleCDO",jsonObj.getBoolean("handleCDO"))
        prefManager?.putBoolean("handleCuebiqSdk",jsonObj.getBoolean("handleCuebiqSdk"))
        prefManager?.putBoolean("handleQrScannerFeature",jsonObj.getBoolean("handleQrScannerFeature"))
        prefManager?.putBoolean("handleCleanerFeatures",jsonObj.getBoolean("handleCleanerFeatures"))


        val feedSdkConfig = remoteConfig?.getString("feedSdkConfig")
        val jsonObjectData = JSONObject(feedSdkConfig.toString())
        // A missing searchSticky object throws to the outer catch, while a missing showSticky
        // inside it is caught here and stores true.
        val searchStickyObj = jsonObjectData.getJSONObject("searchSticky")
        try {
            val showSticky = searchStickyObj.getBoolean("showSticky")
            prefManager?.putBoolean("showFeedStickyNotification", showSticky)
        } catch (e: Exception) {
            val showSticky = true
            prefManager?.putBoolean("showFeedStickyNotification", showSticky)
        }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the ad-enabled state from two remote keys, requests the app open ad when ads are not
     * removed, and arms the fallback. It runs once, after activation.
     */
    private fun startSplashFlow() {
        // Falls back to true only when remoteConfig is null.
        val remoteConfigVersionInfo = remoteConfig?.getBoolean("show_ads_above_live_version_with_ads") ?: true
        val versionToShowAdsFrom = if ("mpro" == "mpro") {
            remoteConfig?.getLong("messenger_go_version_with_ads")?.toInt() ?: 0
        } else {
            0
        }

        prefManager?.apply {
            putBoolean("SHOW_ADS_ABOVE_LIVE_VERSION",remoteConfigVersionInfo)
            putInt("CURRENTLIVE_VERSION_WITH_ADS",versionToShowAdsFrom)
        }
        if ("mpro" == "mpro") {
            // The stored value is compared with 4465. Below it, ads are enabled only when
            // SHOW_ADS_ABOVE_LIVE_VERSION is false; at or above it, ads are disabled. For example,
            // stored 0 with the flag true gives disabled, and stored 5000 gives disabled whatever
            // the flag.
            if(4465 >(prefManager?.getInt("CURRENTLIVE_VERSION_WITH_ADS", 4417) ?: 4417)){
                prefManager?.let {
                    it.setAdsEnabled(!it.getBoolean("SHOW_ADS_ABOVE_LIVE_VERSION",false))
                }
            }else{
                prefManager?.setAdsEnabled(false)
            }
        }

        // The app open ad is requested only when the user is not ad free. The !! throws if
        // prefManager was not injected.
        if (!prefManager?.isAdsRemoved()!!) {
            loadAppOpenAdOrRedirect()
        }
        // After a successful remote config fetch the fallback timer starts here. The delay is the
        // remote value set in applyRemoteConfig, and 0 runs the fallback on the next main loop
        // pass.
        handler.postDelayed(processToExecuteWithoutInterstitial, interstitialTimeout)
    }

    /**
     * Starts the interstitial load. A load failure does nothing here and leaves navigation to the
     * fallback or the app open path, while dismissal or a failure to show navigates at once.
     */
    private fun showInterstitialAd() {
        AdSdk.loadInterstitialAd(interstitialAdUnit, object : InterstitialAdListener {
            override fun onAdFailedToLoad(adError: LoadAdError, interstitialAd1: InterstitialAd?) {
            }

            override fun onAdFailedToShow(adError: AdError?) {
                (binding as ActivitySplashBinding).loadingAdText.visibility = View.GONE
                handler.removeCallbacks(processToExecuteWithoutInterstitial)
                navigateToNextScreen()
            }

            override fun onAdLoaded(interstitialAd1: InterstitialAd?) {
                interstitialAd = interstitialAd1
            }

            override fun onAdDismissed() {
                (binding as ActivitySplashBinding).loadingAdText.visibility = View.GONE
                handler.removeCallbacks(processToExecuteWithoutInterstitial)
                navigateToNextScreen()
            }

            // Clearing the reference stops the same ad from being shown again, and adShown stops
            // the fallback from navigating while the ad is on screen.
            override fun onAdShown() {
                handler.removeCallbacks(processToExecuteWithoutInterstitial)

                interstitialAd = null
                adShown = true
            }

            override fun onAdImpression() {
                super.onAdImpression()
            }
        })
    }

    /** Shows the loaded splash interstitial (its dismissal moves on), or moves on at once. */
    fun showInterstitialOrProceed() {
        // Copying the field into a local means the null check and the show use the same value.
        val ad = interstitialAd
        if (ad != null) ad.show(this) else navigateToNextScreen()
    }

    companion object {
        /**
         * Posts on the activity's own handler, so onDestroy cancels a pending redirect; the Int
         * delay is widened to Long for postDelayed.
         */
        fun postDelayedRedirect(activity: SplashActivity, delayMillis: Int) {
            activity.handler
                .postDelayed({ activity.navigateToNextScreen() }, delayMillis.toLong())
        }
    }
}
