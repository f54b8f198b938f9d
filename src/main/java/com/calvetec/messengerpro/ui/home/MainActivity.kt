package com.calvetec.messengerpro.ui.home

import android.Manifest
import android.app.ActivityManager
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.PurchaseInfo
import com.anjlab.android.iab.v3.SkuDetails
import app.ads.AdUnitIds.AdPrefsHelper
import app.ads.RemoteConfigHelper
import app.home.listeners.ActivityUiRunnable
import app.home.listeners.ConsentListener
import app.home.listeners.HomeFragment
import app.home.listeners.PaidAdEventListener
import app.home.listeners.PremiumClickListener
import app.home.listeners.DialogChoiceListener
import app.home.listeners.PageSwitchRunnable
import app.home.listeners.RateClickListener
import app.home.listeners.RateStarsClickListener
import app.home.listeners.RateSubmitClickListener
import app.home.listeners.RateThreeClickListener
import app.home.listeners.RateTwoClickListener
import app.home.listeners.RatingDialogClickListener
import app.news.NewsFragment
import app.notification.NotificationHelper
import com.calvetec.adutils.AdSdk
import ads.callback.InterstitialAdListener
import ads.callback.NativeAdLoadCallback
import ads.model.PreloadNativeAds
import com.calvetec.messengerpro.MyApplication
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.di.component.ActivityComponent
import com.calvetec.messengerpro.ui.base.BaseActivity
import com.calvetec.messengerpro.ui.chatcurtain.ChatHeadService
import ui.exitdialog.ExitDialogFragment
import ui.games.GamesFragment
import com.calvetec.messengerpro.ui.onboarding.SplashActivity
import com.calvetec.messengerpro.ui.privacypolicy.PrivacyPolicyActivity
import com.calvetec.messengerpro.ui.qrscanner.QrScannerActivity
import com.calvetec.messengerpro.ui.shopping.ShoppingAppsActivity
import com.calvetec.messengerpro.ui.socialapps.SocialAppsActivity
import com.calvetec.messengerpro.ui.topstories.NewsActivity
import messenger.chat.social.messenger.Activities.FbWebViewActivity
import messenger.chat.social.messenger.Activities.MatchingActivity
import messenger.chat.social.messenger.calldorado.SmsCustomView
import messenger.chat.social.messenger.Activities.WebviewApps as WebViewActivity
import com.calvetec.messengerpro.utils.AnalyticsHolder
import com.clevertap.android.sdk.CleverTapAPI
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.fabric.sdk.android.Fabric
import messenger.chat.social.messenger.Activities.EmptyDialogClickListener
import messenger.chat.social.messenger.Activities.NewMainDismissListener
import messenger.chat.social.messenger.Activities.NewsMenuItemListener
import messenger.chat.social.messenger.Activities.StoresCallback
import messenger.chat.social.messenger.Models2.Store
import messenger.chat.social.messenger.network.ApiClient
import messenger.chat.social.messenger.network.NewsApi
import org.solovyev.android.checkout.ActivityCheckout
import org.solovyev.android.checkout.Checkout
import com.calvetec.messengerpro.utils.UserDataCollector
import com.calvetec.messengerpro.utils.remote.RemoteDataFetcher
import com.calvetec.pushNotifications.MyFirebaseMessagingService
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.calldorado.Calldorado
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.DebugGeography
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.mukesh.countrypicker.CountryPicker
import com.mukesh.countrypicker.OnCountryPickerListener

import logging.core.Logger

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import messenger.chat.social.messenger.BuildConfig
import messenger.chat.social.messenger.R
import messenger.chat.social.messenger.databinding.ActivityMainBinding

/**
 * Acts as the drawer's item listener and as BillingProcessor's handler, so purchase outcomes and
 * drawer taps both arrive as callbacks on this instance. Its view tree comes from
 * ActivityMainBinding through createViewBinding, and its dependencies arrive through
 * injectDependencies.
 */
class MainActivity : BaseActivity<ActivityMainBinding, ViewModel>(), NavigationView.OnNavigationItemSelectedListener, BillingProcessor.IBillingHandler {

    /**
     * Set once in setupViews from the rate counter; true only on a session whose new
     * DISPLAY_RATE_DIALOG_COUNT is a multiple of 3 while DISPLAY_RATE_DIALOG is still false.
     */
    @JvmField var showRateDialog = false
    /**
     * One listener instance shared by loadNativeAd and showBannerAd; it only logs load failures.
     */
    val nativeAdListener = NativeAdListener()
    /**
     * Built near the end of setupViews, so it is null before then; both billing callbacks fetch
     * page 0 from it and cast that page to HomeFragment.
     */
    @JvmField var pagerAdapter: ViewPagerAdapter? = null
    /**
     * Built in setupViews; both automatic country detection and a pick from the picker dialog end
     * in setCountryFlag.
     */
    var countryFinder: CountryPicker? = null
    @Inject
    @JvmField
    var prefs: AppPreferences? = null
    var skuDetails: List<SkuDetails> = ArrayList()

    /**
     * onActivityResult picks its branch by comparing with these three values, so they must stay
     * distinct: cdoRequestCode returns from the overlay screen opened for Calldorado,
     * overlayRequestCode from the chat-head toggle flow, and chatHeadRequestCode starts the
     * service with a message extra.
     */
    var cdoRequestCode = 1000
    var overlayRequestCode = 1001
    var chatHeadRequestCode = 1002
    /**
     * Matched only in onRequestPermissionsResult, where a granted camera permission opens the QR
     * scanner.
     */
    var cameraRequestCode = 100
    /**
     * The same id is used to post the sticky notification and to cancel it, so every show and
     * cancel call here must use this value.
     */
    val notificationId = 1

    /**
     * Resolved in setupViews by AdPrefsHelper.getAdIdOrFallback from the admob_interstitial_chat
     * resource and key, then handed to AdSdk.loadInterstitialAd.
     */
    var interstitialAdId = ""
    /**
     * Shown by showInterstitialThenChat when non-null, and set back to null when the interstitial
     * listener reports a dismissal.
     */
    var interstitialAd: InterstitialAd? = null

    /**
     * Created and initialized in setupViews and released in onDestroy before super.onDestroy runs.
     */
    var billingProcessor: BillingProcessor? = null
    /**
     * One intent reused for both startService and stopService in toggleChatHeadService; it is
     * assigned in setupViews.
     */
    var chatHeadIntent: Intent? = null
    /**
     * The drawer's switchItem action view; its checked-change listener does the real work, so
     * setNotificationEnabled and the startup code only change isChecked.
     */
    var notificationSwitch: SwitchCompat? = null
    @JvmField var firebaseAnalytics: FirebaseAnalytics? = null
    // What the other version's main-screen listeners (messenger...Activities) read and set here.
    @JvmField val appSettings = messenger.chat.social.messenger.AppPreferences(this)
    /** The other version's home feed, once it is attached to this screen. */
    @JvmField var homeFragment: messenger.chat.social.messenger.fragments.HomeFragment? = null
    @JvmField var stores: ArrayList<Store>? = null
    /**
     * Created inside loadNativeAd when ads are active; showBannerAd reuses it and does nothing
     * while it is null.
     */
    @JvmField var nativeAdContainer: LinearLayout? = null
    /**
     * Holds the bottom navigation view, assigned in setupViews alongside navigationView.
     */
    @JvmField var tabLayout: View? = null
    @JvmField var pageCount = 2
    @JvmField val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    @JvmField var nativeOrAdaptive = ""
    /**
     * Built on first access from this activity and the application's adManager, so the application
     * object must be a MyApplication or the cast throws.
     */
    val billing: ActivityCheckout by lazy { Checkout.forActivity(this, (application as MyApplication).adManager) }
    /** The drawer, for the Java feed's news item. */
    @JvmField var navigationView: NavigationView? = null
    lateinit var fb_bundle: Bundle

    /**
     * The rating dialog's views, found only when setupViews shows that dialog; hideRatingViews
     * dereferences the four header views with !!, so it may run only after the dialog was built in
     * this instance.
     */
    var rateTitle: TextView? = null
    var rateSubtitle: TextView? = null
    var rateDownIcon: AppCompatImageView? = null
    var rateUpIcon: AppCompatImageView? = null
    /**
     * Ordered star1 to star5 so updateRatingStars can index them 0 to 4 against its two drawable
     * lists.
     */
    var star1: AppCompatImageView? = null
    var star2: AppCompatImageView? = null
    var star3: AppCompatImageView? = null
    var star4: AppCompatImageView? = null
    var star5: AppCompatImageView? = null

    /**
     * Runs ActivityUiRunnable with this activity on a new background thread once the billing
     * library reports it is ready.
     */
    override fun onBillingInitialized() {
        Thread(ActivityUiRunnable(this)).start()
    }

    /**
     * On a purchase the order is: restartSplash finishes this screen and starts the splash with a
     * toast, adsRemoved is stored, page 0 is asked to remove its ads, and iap_completed is logged.
     * The page comes from pagerAdapter.createFragment(0) and is cast to HomeFragment; any
     * exception, such as a failed cast or an adapter not yet built, is printed and the remaining
     * steps, including the analytics event, are skipped.
     */
    override fun onProductPurchased(productId: String, info: PurchaseInfo?) {
        try {
            restartSplash(true)
            prefs?.putBoolean("adsRemoved", true)

            val homeFragment = pagerAdapter?.createFragment(0)
            (homeFragment as HomeFragment).removeAds()

            firebaseAnalytics?.logEvent("iap_completed", null)
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Error code 7 is handled like a completed purchase: the same restart, adsRemoved flag and ad
     * removal run, without the completion event. Every other code logs iap_purchase_error instead.
     */
    override fun onBillingError(errorCode: Int, error: Throwable?) {
        try {
            if (errorCode == 7)
            {
                restartSplash(true)
                prefs?.putBoolean("adsRemoved", true)
                val homeFragment = pagerAdapter?.createFragment(0)
                (homeFragment as HomeFragment).removeAds()
            }else {
                firebaseAnalytics?.logEvent("iap_purchase_error", null)
                // Only the mpro flavor shows a toast; it goes through runOnUiThread so it is built
                // on the main thread whichever thread delivers the error.
                if (BuildConfig.FLAVOR == "mpro") {
                    runOnUiThread { Toast.makeText(this, getString(R.string.tap_messenger_foryou), Toast.LENGTH_SHORT).show() }
                }
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPurchaseHistoryRestored() {}

    override fun createViewBinding(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    /**
     * Runs once per activity creation and performs nearly all setup; later steps read state that
     * earlier ones set, such as countryFinder before the country lookup and notificationSwitch
     * before its stored state is applied, so steps should not be reordered without checking those
     * reads.
     */
    override fun setupViews(bundle: Bundle?) {
        AnalyticsHolder.init(this)

        FirebaseAnalytics.getInstance(this)
        // The ad SDK is initialized only while AdSdk.isInitialized is false; the map preloads the
        // exit-screen native ad keyed by its own unit id, and expiryTime is 24 * 60 * 60 = 86400.
        if (!AdSdk.isInitialized) {
            val map = HashMap<String, PreloadNativeAds>()
            map[getString(R.string.admob_exit_native_ad_id)] = PreloadNativeAds(getString(R.string.admob_exit_native_ad_id),
                    "5", null, 500, 24, 4)
            AdSdk.initialize(this.applicationContext as MyApplication, 45000L, 60000L,
                    preloadingNativeAdList = map, packageName = this.applicationContext.packageName,
                    expiryTime = 24 * 60 * 60)
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // This activity is passed as the handler, so onBillingInitialized, onProductPurchased and
        // onBillingError above are delivered to it after initialize().
        billingProcessor = BillingProcessor(this, resources.getString(R.string.billing_id), null, this, false)
        billingProcessor?.initialize()
        Handler(Looper.getMainLooper())

        (binding as ActivityMainBinding).apply {
            // The toggle ties the toolbar's hamburger icon to the drawer; syncState sets the icon
            // to match the drawer's current open or closed state.
            setSupportActionBar(this.toolbar)
            bottomNav.itemIconTintList = null
            val actionBarDrawerToggle = ActionBarDrawerToggle(
                this@MainActivity,
                this.drawer,
                this.toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
            )
            this.drawer.addDrawerListener(actionBarDrawerToggle)
            actionBarDrawerToggle.syncState()

            inAppPurchase.setOnClickListener(PremiumClickListener(this@MainActivity))
            // Logs a share event whose label depends on the build flavor, then opens a chooser for
            // a plain-text message ending in this package's Play Store link.
            share.setOnClickListener {
                if(BuildConfig.FLAVOR == "mpro"){
                    AnalyticsHolder.logEvent("common_event","share_icon_clicked","messengerGo")
                }
                else if(BuildConfig.FLAVOR == "messengertalk"){
                    AnalyticsHolder.logEvent("common_event", "share_icon_clicked", "messengerTalk")
                }
                else if(BuildConfig.FLAVOR == "messengerpro"){
                    AnalyticsHolder.logEvent("common_event", "share_icon_clicked", "messengerPro")
                }
                else{
                    AnalyticsHolder.logEvent("common_event", "share_icon_clicked", "smartSocial")
                }

                val link = "Download Free Messenger Apps from Play store to chat with your loved ones or to anyone over a billion of users with various features like Desktop mode and Text in Photo, etc.- "+ "https://play.google.com/store/apps/details?id=${packageName}"
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, link)
                startActivity(Intent.createChooser(intent, "Refer & Earn"))
            }
        }

        //Sidebar menu
        (binding as ActivityMainBinding).apply {
            // These two fields let code outside this method reach the drawer and bottom bar;
            // showShoppingItem and hideShoppingItem work through navigationView.
            navigationView = this.navView
            tabLayout = this.bottomNav
            // The other version's feed shows its news item when it has news.
            this.navView.menu.findItem(R.id.news_action).setOnMenuItemClickListener(NewsMenuItemListener(this@MainActivity))
            this.navView.setNavigationItemSelectedListener(this@MainActivity)
            this.navView.itemIconTintList = null
            // With the default tint cleared, items 0 and 1 keep their own icon colours and every
            // item from index 2 onward is painted nav_icon_bg with SRC_ATOP; a menu with fewer
            // than three items skips the loop.
            for (index in 2 until this.navView.menu.size()) {
                val menuItem = this.navView.menu.getItem(index)
                val icon = menuItem.icon
                icon?.setColorFilter(
                    ContextCompat.getColor(
                        this@MainActivity,
                        R.color.nav_icon_bg
                    ), PorterDuff.Mode.SRC_ATOP
                )
            }
        }

        //Setup first menu item separately
        val actionView = (binding as ActivityMainBinding).navView.menu.findItem(R.id.switchItem).actionView
        // The cast needs switchItem's action view in the menu layout to be a SwitchCompat,
        // otherwise setup fails here.
        notificationSwitch = actionView as SwitchCompat
        // Checking posts the sticky notification and stores NotificationSwitch as true; unchecking
        // cancels the same notification id and stores false. Both sides log a flavor-specific on
        // or off event.
        notificationSwitch!!.setOnCheckedChangeListener { _, isChecked ->
            if(isChecked){
                NotificationHelper.showNotification(this, notificationId)
                prefs?.putBoolean("NotificationSwitch", true)
                if(BuildConfig.FLAVOR == "mpro"){
                    AnalyticsHolder.logEvent("common_event", "notification_switched", "on_messengerGo")
                }
                else if(BuildConfig.FLAVOR == "messengertalk"){
                    AnalyticsHolder.logEvent("common_event", "notification_switched", "on_messengerTalk")
                }
                else if(BuildConfig.FLAVOR == "messengerpro"){
                    AnalyticsHolder.logEvent("common_event", "notification_switched", "on_messengerPro")
                }
                else{
                    AnalyticsHolder.logEvent("common_event", "notification_switched", "on_smartSocial")
                }
            }
            else{
                val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(notificationId)
                prefs?.putBoolean("NotificationSwitch", false)
                if(BuildConfig.FLAVOR == "mpro"){
                    AnalyticsHolder.logEvent("common_event", "notification_switched", "off_messengerGo")
                }
                else if(BuildConfig.FLAVOR == "messengertalk"){
                    AnalyticsHolder.logEvent("common_event", "notification_switched", "off_messengerTalk")
                }
                else if(BuildConfig.FLAVOR == "messengerpro"){
                    AnalyticsHolder.logEvent("common_event", "notification_switched", "off_messengerPro")
                }
                else{
                    AnalyticsHolder.logEvent("common_event", "notification_switched", "off_smartSocial")
                }
            }
        }

        // NotificationSwitch defaults to true, so a first launch starts with the notification on.
        // The listener is already attached, so setting isChecked to a different state here also
        // runs it, storing the pref and logging the switch event again.
        val isEnabled = prefs?.getBoolean("NotificationSwitch", true)
        if(isEnabled == true){
            NotificationHelper.showNotification(this, notificationId)
            notificationSwitch!!.isChecked = true
        }
        else{
            val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(notificationId)
            notificationSwitch!!.isChecked = false
        }

        // handleCDO defaults to true; Calldorado is started here and may be started again by
        // initCalldorado further down.
        if(prefs?.getBoolean("handleCDO", true)!!){
            Calldorado.startCalldorado(this)
        }

        // The device's ANDROID_ID is stored under USER_ID on every launch.
        val android_id: String? = Settings.Secure.getString(this.contentResolver,
            Settings.Secure.ANDROID_ID)
        prefs?.putString("USER_ID", android_id)

        //Get user's region info
        RemoteDataFetcher.fetch(this, lifecycleScope)

        // Picks made in the dialog call setCountryFlag with the chosen code and flag resource.
        countryFinder = CountryPicker.Builder()
            .with(this)
            .listener(OnCountryPickerListener { country -> setCountryFlag(country.code, country.flag) })
            .build()

        interstitialAdId = AdPrefsHelper.getAdIdOrFallback(getString(R.string.admob_interstitial_chat), "admob_interstitial_chat")
        chatHeadIntent = Intent(this, ChatHeadService::class.java)

        val menu = (binding as ActivityMainBinding).navView.menu
        menu.findItem(R.id.settings).isVisible = false

        // User data is collected only while COLLECT_USER_DATA is true and COLLECTED_USER_DATA is
        // still false; only exceptions thrown synchronously by collectUserData are caught here.
        val isStatsCollected = prefs?.let { it.sharedPreferences?.getBoolean("COLLECTED_USER_DATA", false) ?: false }!!
        if(!isStatsCollected && prefs?.getBoolean("COLLECT_USER_DATA", false)!!) {
            val userDataCollector = UserDataCollector(this, lifecycleScope)
            try {
                userDataCollector.collectUserData()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // After 10000 ms the moreApps drawer item gets the menu_dot action view and the animated
        // menu_dot GIF is loaded into it, cached on disk with no transformation; any failure, such
        // as a missing view, is printed and ignored.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                try {
                    val hamburger = (binding as ActivityMainBinding).navView.menu.findItem(R.id.moreApps)
                    hamburger.setActionView(R.layout.menu_dot)
                    val menuDotImg =  hamburger.actionView!!.findViewById<AppCompatImageView>(R.id.menuDot)!!

                    Glide.with(this)
                        .asGif()
                        .load(R.drawable.menu_dot)
                        .apply(
                            RequestOptions
                            .diskCacheStrategyOf(DiskCacheStrategy.ALL)
                            .dontTransform()
                            .dontAnimate())
                        .into(menuDotImg)
                }
                catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }, 10000)

        // Adds one to mainAppSessionCount each time setupViews runs, treating a missing value as
        // 0, so the first launch stores 1.
        prefs?.apply {
            this.sharedPreferences?.edit()?.putInt(
                "mainAppSessionCount",
                (this.sharedPreferences?.getInt("mainAppSessionCount", 0) ?: 0) + 1
            )?.apply()
        }
        // A session begun at the splash (its permission screen included) is no first session for PermissionActivity.
        if (intent.hasExtra("from")) messenger.chat.social.messenger.AppPreferences(this).incrementMainAppSessionCountSplashOnly()

        // fromStickyMessenger selects an entry point, and the four values are checked
        // independently. getStringExtra may return null, and Kotlin's nullable equals then yields
        // false, so a missing or unknown value opens nothing.
        if ((intent.extras != null)
            && (intent.hasExtra("fromStickyMessenger"))) {
            if(intent.getStringExtra("fromStickyMessenger")
                    .equals("ChatHeadService")) {
                checkOverlayPermissionAndToggle()
            }

            if(intent.getStringExtra("fromStickyMessenger")
                    .equals("fbWebviewApps")) {
                // The Facebook browser, at its home tab.
                val intent = Intent(this, FbWebViewActivity::class.java)
                intent.putExtra("URL", "https://m.facebook.com/home.php")
                intent.putExtra("tab", 0)
                startActivity(intent)
            }

            if(intent.getStringExtra("fromStickyMessenger")
                    .equals("GamesWebView")) {
                // Opens the games page in the web view without a banner ad and with navigation
                // hidden.
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("bannerAdEnabled", false)
                intent.putExtra("url", "https://games.gamezop.com/?id=YOUR_GAMEZOP_ID")
                intent.putExtra("name", "Free Games")
                intent.putExtra("hideNavigation", true)
                startActivity(intent)
            }

            if(intent.getStringExtra("fromStickyMessenger")
                    .equals("MatchingActivity")) {
                openMatching()
            }
        }

        // The consent update is requested asynchronously through ConsentListener, and the EEA
        // check right after it reads whatever location state the consent library holds at that
        // moment. EEA or unknown locations go through initCalldorado(true), which starts
        // Calldorado only when the stored EULA condition is true; others use
        // initCalldorado(false).
        val consentInformation = ConsentInformation.getInstance(this)
        consentInformation.debugGeography = DebugGeography.DEBUG_GEOGRAPHY_EEA
        val publisherIds = arrayOf("pub-0000000000000000")
        consentInformation.requestConsentInfoUpdate(publisherIds,
            ConsentListener()
        )
        if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {
            if(prefs?.getBoolean("handleCDO", true)!!){
                initCalldorado(true)
            }
        } else {
            if(prefs?.getBoolean("handleCDO", true)!!){
                initCalldorado(false)
            }
        }

        //discover user country
        var locale: String? = null
        val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        var simCountryIso = tm.simCountryIso    // countryCode 2 character sim code
        if (simCountryIso != null && simCountryIso.length == 2) {
            simCountryIso = simCountryIso.uppercase()
            locale = simCountryIso
        } else {
            var mccCode: String? = null

            if (tm.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                try {
                    // android.os.SystemProperties is reached through reflection; a missing class
                    // or method, a null value, a value shorter than three characters or a
                    // non-numeric prefix throws and is caught, leaving mccCode null.
                    val c = Class.forName("android.os.SystemProperties")
                    val get = c.getMethod("get", String::class.java)
                    val homeCdma = get.invoke(c, "ro.cdma.home.operator.numeric") as String
                    val mcc = homeCdma.substring(0, 3)

                    // Only the listed mobile country codes yield a country; any other leaves
                    // mccCode null, which falls through to the locale.
                    when (Integer.parseInt(mcc)) {
                        310, 311, 312, 316 -> mccCode = "US"
                        255 -> mccCode = "UA"
                        455 -> mccCode = "MO"
                        450 -> mccCode = "KR"
                        204 -> mccCode = "NL"
                        460 -> mccCode = "CN"
                        232 -> mccCode = "AT"
                        414 -> mccCode = "MM"
                        262 -> mccCode = "DE"
                        283 -> mccCode = "AM"
                        619 -> mccCode = "SL"
                        247 -> mccCode = "LV"
                        330 -> mccCode = "PR"
                        434 -> mccCode = "UZ"
                        634 -> mccCode = "SD"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // For non-CDMA phones the network's ISO code is used as is, and its length is
                // checked below like the CDMA result.
                mccCode = tm.networkCountryIso
            }

            if (mccCode != null && mccCode.length == 2) {
                mccCode = mccCode.uppercase()
                locale = mccCode
            } else {
                // Android N added the locale list; older versions read the single deprecated
                // locale field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = resources.configuration.locales.get(0).country
                } else {
                    @Suppress("DEPRECATION")
                    locale = resources.configuration.locale.country
                }
                // A country that is not exactly two letters, including an empty one, becomes "US".
                if (locale!!.length != 2) {
                    locale = "US"
                }
                else locale = locale.uppercase()
            }
        }

        // The picker looks countries up by lowercase code; if it has none for this code, its
        // dialog opens so the user picks one, and setCountryFlag then runs from that pick instead.
        val countryCode = locale!!.lowercase(Locale.ROOT)
        val dm = countryFinder!!.getCountryByISO(countryCode)
        if (dm != null)
        {
            val string = dm.code.lowercase(Locale.ROOT)
            this.setCountryFlag(string, dm.flag)
        }
        else countryFinder!!.showDialog(this)

        // The counter grows on every setupViews and the dialog shows when the new value is a
        // multiple of 3: counts 1 and 2 skip it, 3 shows it, 4 and 5 skip, 6 shows. Once
        // DISPLAY_RATE_DIALOG is true, set by either store button or by any dismissal, it never
        // shows again.
        val preferences = prefs
        if (preferences != null) {
            val isAppInstalledForTwoDays = preferences.getBoolean("DISPLAY_RATE_DIALOG", false)
            val checkEody = preferences.getInt("DISPLAY_RATE_DIALOG_COUNT", 0)
            preferences.putInt("DISPLAY_RATE_DIALOG_COUNT", checkEody + 1)
            showRateDialog = (checkEody + 1) % 3 == 0 && !isAppInstalledForTwoDays

            if (showRateDialog)
            {
                val dialog = Dialog(this)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.layout_add_review)

                // The window attributes are copied now but assigned after show(), widening the
                // dialog to the screen width with content height.
                val layoutParams = WindowManager.LayoutParams()
                layoutParams.copyFrom(dialog.window!!.attributes)
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT


                rateTitle = dialog.findViewById(R.id.textView5)
                rateSubtitle = dialog.findViewById(R.id.textView6)

                rateDownIcon = dialog.findViewById(R.id.rate_down_in)
                rateUpIcon = dialog.findViewById(R.id.rate_up_in)

                star1 = dialog.findViewById(R.id.star_1)
                star2 = dialog.findViewById(R.id.star_2)
                star3 = dialog.findViewById(R.id.star_3)
                star4 = dialog.findViewById(R.id.star_4)
                star5 = dialog.findViewById(R.id.star_5)

                val okButton: Button = dialog.findViewById(R.id.layout_add_review_button3)!!
                val button1: Button = dialog.findViewById(R.id.layout_add_review_button1)!!
                val button2: Button = dialog.findViewById(R.id.layout_add_review_button2)!!

                // Each star handler stores RATE_VALUE; star1 is handled inline and the others by
                // listener classes that receive this activity and the preferences.
                star1?.setOnClickListener {
                    updateRatingStars(1)
                    preferences.putInt("RATE_VALUE", 1)
                }

                star2?.setOnClickListener(RateTwoClickListener(this, preferences))
                star3?.setOnClickListener(RateThreeClickListener(this, preferences))
                star4?.setOnClickListener(RateClickListener(this, preferences))
                star5?.setOnClickListener(RateStarsClickListener(this, preferences))

                // The submit listener receives the dialog as well as the activity and preferences.
                okButton.setOnClickListener(RateSubmitClickListener(this, preferences, dialog))
                button1.setOnClickListener {
                    preferences.putBoolean("DISPLAY_RATE_DIALOG", true)
                    val link = "https://play.google.com/store/apps/details?id=${packageName}"
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(link)
                    )
                    startActivity(intent)
                }
                button2.setOnClickListener {
                    preferences.putBoolean("DISPLAY_RATE_DIALOG", true)
                    val link = "market://details?id=${packageName}"
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(link)
                    )
                    startActivity(intent)
                }
                // Any dismissal of the review dialog sets DISPLAY_RATE_DIALOG and opens a second
                // dialog asking to rate on the store; Yes opens the https listing and closes it,
                // No only closes it.
                dialog.setOnDismissListener {
                    prefs?.putBoolean("DISPLAY_RATE_DIALOG", true)
                    val dialog = Dialog(this)
                    dialog.setContentView(R.layout.rate_on_store_alert)
                    val dialog1 = dialog.findViewById<Button>(R.id.yesRate)!!
                    val dialog2 = dialog.findViewById<Button>(R.id.noRate)!!
                    dialog1.setOnClickListener {
                        //Opens the app's Play Store page
                        val link = "https://play.google.com/store/apps/details?id=${packageName}"
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(link)
                        )
                        startActivity(intent)
                        dialog.dismiss()
                    }
                    dialog2.setOnClickListener { dialog.dismiss() }
                    dialog.show()
                }
                dialog.show()
                dialog.window!!.attributes = layoutParams
            }
        }

        //Bottom Navigation
        pagerAdapter = ViewPagerAdapter(arrayListOf<Fragment>().apply {
            add(HomeFragment())
            add(NewsFragment())
            // The games page, which the Home tab's "Games" tool switches to.
            add(GamesFragment())
        }, this)

        val mainBinding = binding as ActivityMainBinding
        mainBinding.viewPagerContainer.adapter = pagerAdapter
        // Swiping is disabled, so pages change only through the bottom bar or currentItem
        // assignments; offscreenPageLimit 2 keeps both other pages alive from any position.
        mainBinding.viewPagerContainer.isUserInputEnabled = false
        mainBinding.viewPagerContainer.offscreenPageLimit = 2
        // The item for the current page is disabled so it cannot be picked again: position 0
        // disables home, 1 disables topStories, and 2 leaves both enabled.
        mainBinding.viewPagerContainer.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if(position == 0)
                {
                    mainBinding.apply {
                        bottomNav.menu.findItem(R.id.home).isEnabled = false
                        bottomNav.menu.findItem(R.id.topStories).isEnabled = true
                    }
                }
                else
                {
                    mainBinding.apply {
                        bottomNav.menu.findItem(R.id.home).isEnabled = true
                        bottomNav.menu.findItem(R.id.topStories).isEnabled = position != 1
                    }
                }
            }
        })

        //Navigation bar click listeners
        mainBinding.apply {
            bottomNav.itemIconTintList = null
            // home selects page 0 and topStories page 1 after a flavor-based event, with mpro and
            // messengerpro sharing one event name; returning true for every id lets the bar mark
            // the tapped item selected.
            bottomNav.setOnItemSelectedListener {
                when(it.itemId)
                {
                    R.id.home -> {
                        viewPagerContainer.currentItem = 0
                    }
                    R.id.topStories -> {
                        if(BuildConfig.FLAVOR == "mpro"){
                            AnalyticsHolder.logEvent("common_event", "storiesTab_clicked_mpro")
                        }
                        else if(BuildConfig.FLAVOR == "messengertalk"){
                            AnalyticsHolder.logEvent("common_event", "storiesTab_clicked_mtalk")
                        }
                        else if(BuildConfig.FLAVOR == "messengerpro"){
                            AnalyticsHolder.logEvent("common_event", "storiesTab_clicked_mpro")
                        }
                        else{
                            AnalyticsHolder.logEvent("common_event", "storiesTab_clicked_sSocial")
                        }
                        viewPagerContainer.currentItem = 1
                    }
                }
                return@setOnItemSelectedListener true
            }
        }

        startMessengerService()

        // The other version's home feed takes its stores and its country from this screen when it is shown here.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is messenger.chat.social.messenger.fragments.HomeFragment) {
                homeFragment = fragment
                loadStores()
            }
        }

        // The interstitial loads only when ads are not removed and the SDK is initialized, with
        // remote config set up first; its listener carries on into the chat-head flow.
        if (!prefs?.isAdsRemoved()!! && AdSdk.isInitialized) {
            RemoteConfigHelper.initRemoteConfig()
            AdSdk.loadInterstitialAd(interstitialAdId, interstitialAdListener)
        }

        loadNativeAd()
    }

    /**
     * The placement id comes from remote config only for the mpro flavor; other flavors pass null.
     * Nothing loads when ads are removed or the SDK is not initialized, and then no container is
     * created here.
     */
    fun loadNativeAd() {
        val placementName = if ((BuildConfig.FLAVOR == "mpro")){
            RemoteConfigHelper.getString("exitNativeAd")
        } else null

        if (!prefs?.isAdsRemoved()!! && AdSdk.isInitialized) {
            // A fresh LinearLayout is created as the ad's container and kept in nativeAdContainer
            // so showBannerAd can reuse it.
            AdSdk.loadNativeAd(layoutInflater,
                this@MainActivity.applicationContext,
                AdPrefsHelper.getAdIdOrFallback(this.getString(R.string.admob_exit_native_ad_id),
                    "admob_exit_native_ad_id"),
                LinearLayout(this).also { nativeAdContainer = it },
                nativeAdListener,
                "5",
                500,24,
                null, null, null,
                preloadAds = true,
                placementId = placementName
            )
        }
    }

    /**
     * Treats the ad as a step before the chat head: once it is shown, or fails to show,
     * checkOverlayPermissionAndToggle runs, so the toggle happens whether or not the ad displays.
     * Load results are ignored.
     */
    val interstitialAdListener = object : InterstitialAdListener {

        override fun onAdShown() {
            checkOverlayPermissionAndToggle()
        }

        // On dismissal the reference is cleared, so showInterstitialThenChat skips the ad
        // afterwards.
        override fun onAdDismissed() {
            interstitialAd?.setOnPaidEventListener(PaidAdEventListener(this@MainActivity))
            interstitialAd = null
        }

        override fun onAdFailedToShow(adError: AdError?) {
            checkOverlayPermissionAndToggle()
        }

        override fun onAdImpression() { }
        override fun onAdLoaded(interstitialAd: InterstitialAd?) {}
        override fun onAdFailedToLoad(adError: LoadAdError, interstitialAd: InterstitialAd?) {}
    }

    /**
     * Releases the billing connection before the base class tears the activity down.
     */
    override fun onDestroy() {
        billingProcessor?.release()
        super.onDestroy()
    }

    /**
     * The code is stored lowercase twice: as COUNTRY_CODE in AppPreferences and in the countryData
     * file through saveCountry, where byUser is written as false for detected and picked codes
     * alike. The name falls back to the code when the picker has no match. For "IN" the drawer
     * item reads "IN - Tap to change" and shows the given flag icon.
     */
    fun setCountryFlag(country : String, icon : Int){
        if (prefs != null)
            prefs?.putString("COUNTRY_CODE", country.lowercase())
        saveCountry(country, countryFinder?.getCountryByISO(country.lowercase())?.name ?: country, false)
        val findItem: MenuItem = (binding as ActivityMainBinding).navView.menu.findItem(R.id.currentCountry)
        findItem.setIcon(icon)
        findItem.title = country.uppercase() + " - Tap to change"
    }

    /**
     * Does nothing unless handleCDO is true. With showEula true, on Android M and later without
     * overlay permission it asks for it after 100 ms under cdoRequestCode, and onActivityResult
     * starts Calldorado when the user returns; otherwise Calldorado starts only if the consent map
     * holds a true EULA entry. With showEula false the same overlay request happens, but when none
     * is needed Calldorado starts without any consent check.
     */
    fun initCalldorado(showEula: Boolean) {
        if(prefs?.getBoolean("handleCDO", true)!!){
            // The after-call screen shows the app's own view (SMS, WhatsApp and shortcuts).
            Calldorado.addCustomView(SmsCustomView(this))
            val calldorado = Calldorado.getConsentStatus(this)
            if (showEula) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(this)) {
                        try {
                            Handler(Looper.getMainLooper())
                                .postDelayed(
                                    {
                                        requestOverlayPermission(cdoRequestCode)
                                    }, 100)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showOverlayDialog(cdoRequestCode)
                        }
                    } else if(calldorado.containsKey(Calldorado.Condition.EULA)) {
                        if(calldorado[Calldorado.Condition.EULA]!!) {
                            Calldorado.startCalldorado(this)
                        }
                    }
                }
                else if(calldorado.containsKey(Calldorado.Condition.EULA)) {
                    if(calldorado[Calldorado.Condition.EULA]!!) {
                        Calldorado.startCalldorado(this)
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(this)) {
                        try {
                            Handler(Looper.getMainLooper())
                                .postDelayed(
                                    {
                                        requestOverlayPermission(cdoRequestCode)
                                    }, 100)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showOverlayDialog(cdoRequestCode)
                        }
                    } else {
                        Calldorado.startCalldorado(this)
                    }
                } else {
                    Calldorado.startCalldorado(this)
                }
            }
        }
    }

    /**
     * Back never closes this screen directly: the exit dialog is shown instead, with this activity
     * as its parentActivity, and super is not called.
     */
    override fun onBackPressed() {
        val dialog = ExitDialogFragment()
        dialog.parentActivity = this
        dialog.show(supportFragmentManager, "exitDialogFragment")
    }

    /**
     * Does nothing when prefs is null; otherwise, and also when evaluating the condition throws,
     * it ends in checkOverlayPermissionAndToggle.
     */
    fun checkOverlayAndToggle() {
        try {
            val preferences = prefs
            if (preferences != null) {
                // Both branches toggle the chat head
                if (!preferences.isAdsRemoved()
                    && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this))) {
                    checkOverlayPermissionAndToggle()
                } else {
                    checkOverlayPermissionAndToggle()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            checkOverlayPermissionAndToggle()
        }
    }

    /**
     * On Android M and later this opens the system overlay-permission screen for this package, and
     * its return arrives under requestCode, which decides the branch taken in onActivityResult.
     */
    fun requestOverlayPermission(requestCode: Int) {
        val intent: Intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
        } else {
            Intent("package:$packageName")
        }
        intent.data = Uri.parse("package:$packageName")
        startActivityForResult(intent, requestCode)
    }

    /**
     * The gate for the chat head: on Android M and later without overlay permission it opens the
     * settings screen under overlayRequestCode and shows a toast explaining why; otherwise,
     * including below M where there is no runtime overlay check, it flips ChatHeadService.
     */
    fun checkOverlayPermissionAndToggle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            requestOverlayPermission(overlayRequestCode)
            Toast.makeText(applicationContext, getString(R.string.overlay_permission), Toast.LENGTH_LONG).show()
        } else {
            toggleChatHeadService()
        }
    }

    /**
     * Like startChat below, a plain alias for checkOverlayPermissionAndToggle.
     */
    fun startChatMask() {
        checkOverlayPermissionAndToggle()
    }

    /** A server ad-config key (socialBanner, storeBanner: "on"/"off"), read where the browser opens. */
    fun saveBannerAd(key: String, value: String) {
        getSharedPreferences("bannerAds", Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    /**
     * This and the next two each switch one SDK on for the app: crash reporting through Fabric,
     * analytics collection, and messaging auto-init.
     */
    fun enableCrashlytics() {
        Fabric.with(this, Crashlytics())
    }

    fun enableAnalytics() {
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true)
    }

    fun enableMessaging() {
        FirebaseMessaging.getInstance().setAutoInitEnabled(true)
    }

    /**
     * Reads the code saved by saveCountry, or "us" when none is saved yet; loadStores sends it
     * with the stores request.
     */
    fun getCountryCode(): String = getSharedPreferences("countryData", Context.MODE_PRIVATE).getString("code", "us")!!

    /** The country the other version's feed, news and in-house ads ask for. */
    fun saveCountry(code: String, name: String, byUser: Boolean) {
        // Code, name and byUser are written together in one apply(), with the code lowercased.
        getSharedPreferences("countryData", Context.MODE_PRIVATE).edit()
            .putString("code", code.lowercase()).putString("name", name).putBoolean("byUser", byUser).apply()
    }

    /**
     * Sends an asynchronous stores request for the saved country; StoresCallback receives this
     * activity to handle the result. It runs each time a fragment of that HomeFragment type
     * attaches and triggers the listener in setupViews.
     */
    fun loadStores() {
        ApiClient.getClient().create(NewsApi::class.java).fetchStores(getCountryCode()).enqueue(StoresCallback(this))
    }

    /**
     * Both visibility helpers are no-ops until navigationView is set in setupViews.
     */
    fun showShoppingItem() {
        navigationView?.menu?.findItem(R.id.shoppingActivity)?.isVisible = true
    }

    fun hideShoppingItem() {
        navigationView?.menu?.findItem(R.id.shoppingActivity)?.isVisible = false
    }

    /**
     * Uses the exit native ad unit for a banner inside nativeAdContainer, and only after
     * loadNativeAd has created that container.
     */
    fun showBannerAd() {
        nativeAdContainer?.let {
            AdSdk.showBannerAd(lifecycle, AdPrefsHelper.getAdIdOrFallback(getString(R.string.admob_exit_native_ad_id), "admob_exit_native_ad_id"),
                it, nativeAdListener, "5", null, null, null)
        }
    }

    /**
     * The headline, body and call-to-action views are registered before setNativeAd; the casts
     * require each of those ids to be a TextView in the layout.
     */
    fun populateNativeAd(ad: UnifiedNativeAd, layout: UnifiedNativeAdView) {
        layout.headlineView = layout.findViewById(R.id.ad_headline)
        layout.bodyView = layout.findViewById(R.id.ad_body)
        layout.callToActionView = layout.findViewById(R.id.ad_call_to_action)
        (layout.headlineView as TextView).text = ad.headline
        (layout.bodyView as TextView).text = ad.body
        (layout.callToActionView as TextView).text = ad.callToAction
        layout.setNativeAd(ad)
    }

    /**
     * Pushes a CleverTap event; when no default instance exists the safe call skips it, and any
     * exception is printed.
     */
    fun trackEvent(name: String, properties: HashMap<String, Any>?) {
        try {
            CleverTapAPI.getDefaultInstance(applicationContext)?.pushEvent(name, properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns a new editor on each call; the caller must apply or commit it, and it throws if
     * prefs or its sharedPreferences is null.
     */
    fun prefsEditor(): SharedPreferences.Editor = prefs!!.sharedPreferences!!.edit()

    fun openPlayStore() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    }

    /** Random chat (the Java feed's entry). */
    fun openMatching() {
        startActivity(Intent(this, MatchingActivity::class.java))
    }

    /** The chat curtain from the Java feed: the loaded interstitial first, if any. */
    fun showInterstitialThenChat() {
        interstitialAd?.show(this)
        checkOverlayPermissionAndToggle()
    }

    fun startChat() {
        checkOverlayPermissionAndToggle()
    }

    /** The Easy Access notification switch of the Java feed: the drawer's switch does the work. */
    fun setNotificationEnabled(enabled: Boolean) {
        notificationSwitch?.isChecked = enabled
    }

    /**
     * Finds ChatHeadService by class name among the running services and stops it if found, starts
     * it otherwise, so each call flips its state. Both calls use chatHeadIntent from setupViews.
     */
    fun toggleChatHeadService() {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var serviceRunning = false
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (ChatHeadService::class.java.name == service.service.className) {
                serviceRunning = true
                break
            }
        }

        if (!serviceRunning) {
            startService(chatHeadIntent)
        } else {
            stopService(chatHeadIntent)
        }
    }

    /**
     * Dispatches on the request code; the overlay outcome is read from canDrawOverlays, not from
     * resultCode. cdoRequestCode starts Calldorado when handleCDO is true, whether or not
     * permission was granted. overlayRequestCode and chatHeadRequestCode show the explanatory
     * dialog while permission is missing; once granted, the first toggles the service and the
     * second starts it with an extra_msg holding a label and the current time as yyyy-MM-dd
     * HH:mm:ss.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == cdoRequestCode) {
            if(prefs?.getBoolean("handleCDO", true)!!){
                Calldorado.startCalldorado(this)
            }
        }

        else if(requestCode == overlayRequestCode){
            if (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    !Settings.canDrawOverlays(this)
                }
                else{
                    false
                }) {
                showOverlayDialog(requestCode)
            } else {
                toggleChatHeadService()
            }
        }

        else if(requestCode == chatHeadRequestCode) {
            if (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    !Settings.canDrawOverlays(this)
                }
                else{
                    false
                }
            ) {
                showOverlayDialog(requestCode)
            } else {
                val mContext = this
                val date = Date()
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val msg = "test by alex  " + dateFormat.format(date)
                val intent = Intent(
                    mContext,
                    ChatHeadService::class.java
                )
                intent.putExtra("extra_msg", msg)
                startService(intent)
            }
        }
    }

    /**
     * Posts the overlay request 100 ms later on the main thread, the same delay initCalldorado
     * uses.
     */
    fun requestOverlayPermissionWithDelay(requestCode: Int) {
        try {
            Handler(Looper.getMainLooper()).postDelayed({
                requestOverlayPermission(requestCode)
            }, 100)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The Calldorado code swaps in a different message; OK hands the request code to
     * DialogChoiceListener, Cancel goes to EmptyDialogClickListener, back and outside taps cannot
     * dismiss it, and nothing is shown while the activity is finishing.
     */
    fun showOverlayDialog(requestCode: Int) {
        try {
            val builder = android.app.AlertDialog.Builder(this)
            builder.setMessage(getString(R.string.need_overlay_permission))
            if(requestCode == cdoRequestCode) {
                builder.setMessage(getString(R.string.allow_overlay_permission))
            }
            builder.setPositiveButton(getString(R.string.ok), DialogChoiceListener(this, requestCode))
            builder.setNegativeButton(getString(R.string.cancel), EmptyDialogClickListener(this))
            builder.setCancelable(false)
            if (!isFinishing) {
                builder.show()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On every resume, when the ad SDK is initialized, an app-open ad is loaded at once, or 20000
     * ms later on Android M and later while overlay permission is missing. Consent is then
     * requested with the privacy URL and publisher id on each resume as well.
     */
    override fun onResume() {
        super.onResume()

        if (AdSdk.isInitialized) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    Handler(Looper.getMainLooper()).postDelayed( { AdSdk.loadAppOpenAd(AdPrefsHelper.getAdIdOrFallback(getString(R.string.app_open_ad_id), "app_open_ad_id"), null, 5000, false) }, 20000) }
                else {
                    AdSdk.loadAppOpenAd(AdPrefsHelper.getAdIdOrFallback(getString(R.string.app_open_ad_id), "app_open_ad_id"), null, 5000, false)
                }
            } else {
                AdSdk.loadAppOpenAd(AdPrefsHelper.getAdIdOrFallback(getString(R.string.app_open_ad_id), "app_open_ad_id"), null, 5000, false)
            }
        }

        val privacyUrl = getString(R.string.privacy_url)
        val publisherId = getString(R.string.admob_publisher_id)

        AdSdk.requestConsent(privacyUrl, this, publisherId, "")
    }

    /**
     * Switches the pager through PageSwitchRunnable on the main thread, so callers on any thread
     * may use it; positions follow the page order set in setupViews.
     */
    fun switchTab(position: Int) {
        runOnUiThread(PageSwitchRunnable(this, position))
    }

    /**
     * Finishes this screen and starts SplashActivity, with the ads-free toast when asked; the
     * billing callbacks use it so the app starts over after a purchase. Exceptions are printed.
     */
    fun restartSplash(showToast : Boolean) {
        try {
            if(showToast) Toast.makeText(this, getString(R.string.congrats_messenger_ads_free), Toast.LENGTH_LONG).show()
            finish()
            startActivity(Intent(this, SplashActivity::class.java))
        }
        catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Subscribes to a push topic chosen by build flavor, then passes the current intent to
     * handleNotificationIntent with the web view and this activity as its target classes. Any
     * exception is printed and ignored.
     */
    fun startMessengerService() {
        try {
            val myFirebaseMessagingService = MyFirebaseMessagingService()
            if(BuildConfig.FLAVOR == "mpro") myFirebaseMessagingService.subscribeTopic(this, "Messenger", false)
            else if(BuildConfig.FLAVOR == "messengertalk") myFirebaseMessagingService.subscribeTopic(this, "MessengerTalk", false)
            else if(BuildConfig.FLAVOR == "messengerpro") myFirebaseMessagingService.subscribeTopic(this, "MessengerPro", false)
            else myFirebaseMessagingService.subscribeTopic(this, "SmartSocial", false)
            val notifIntent = intent
            myFirebaseMessagingService.handleNotificationIntent(this, notifIntent, WebViewActivity::class.java,
                MainActivity::class.java, "")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * setIntent must come first so startMessengerService reads the new intent instead of the one
     * that first launched the activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        startMessengerService()
    }

    /**
     * Each tracked item logs hamburgerClick with a flavor-specific key only when AnalyticsHolder
     * has both a context and an analytics instance. switchItem returns false without closing the
     * drawer, leaving the tap to the switch itself; every other id, handled or not, closes the
     * drawer and returns true.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.chatCurtain -> {
                val fbBundle = Bundle()
                if (BuildConfig.FLAVOR == "mpro") {
                    fbBundle.putString("clickedOn_messengerGo", "Chat Mask")
                } else if (BuildConfig.FLAVOR == "messengertalk") {
                    fbBundle.putString("clickedOn_messengerTalk", "Chat Mask")
                } else if (BuildConfig.FLAVOR == "messengerpro") {
                    fbBundle.putString("clickedOn_messengerPro", "Chat Mask")
                } else {
                    fbBundle.putString("clickedOn_smartSocial", "Chat Mask")
                }
                if (AnalyticsHolder.context != null && AnalyticsHolder.firebaseAnalytics != null) {
                    AnalyticsHolder.firebaseAnalytics?.logEvent("hamburgerClick", fbBundle)
                }
                // Routes through checkOverlayAndToggle, so the chat head toggles or the overlay
                // screen opens.
                checkOverlayAndToggle()
            }

            R.id.topStories -> {
                val fbBundle = Bundle()
                if (BuildConfig.FLAVOR == "mpro") {
                    fbBundle.putString("clickedOn_messengerGo", "Stories")
                    //messengergo
                } else if (BuildConfig.FLAVOR == "messengertalk") {
                    fbBundle.putString("clickedOn_messengerTalk", "Stories")
                    //talk
                } else if (BuildConfig.FLAVOR == "messengerpro") {
                    fbBundle.putString("clickedOn_messengerPro", "Stories")
                    //pro
                } else {
                    fbBundle.putString("clickedOn_smartSocial", "Stories")
                    //smartsocial
                }
                if (AnalyticsHolder.context != null && AnalyticsHolder.firebaseAnalytics != null) {
                    AnalyticsHolder.firebaseAnalytics?.logEvent("hamburgerClick", fbBundle)
                }
                startActivity(Intent(this, NewsActivity::class.java))
            }

            // A pick in the dialog calls setCountryFlag through the picker's listener.
            R.id.currentCountry -> {
                countryFinder!!.showDialog(this)
            }

            R.id.shoppingActivity -> {
                val bundle = Bundle()
                if (BuildConfig.FLAVOR == "mpro") {
                    bundle.putString("clickedOn_messengerGo", "all shopping apps")
                    //messengergo
                } else if (BuildConfig.FLAVOR == "messengertalk") {
                    bundle.putString("clickedOn_messengerTalk", "all shopping apps")
                    //talk
                } else if (BuildConfig.FLAVOR == "messengerpro") {
                    bundle.putString("clickedOn_messengerPro", "all shopping apps")
                    //pro
                } else {
                    bundle.putString("clickedOn_smartSocial", "all shopping apps")
                    //smartSocial
                }
                if (AnalyticsHolder.context != null && AnalyticsHolder.firebaseAnalytics != null) {
                    AnalyticsHolder.firebaseAnalytics?.logEvent("hamburgerClick", bundle)
                }
                startActivity(Intent(this, ShoppingAppsActivity::class.java))
            }

            R.id.rate -> {
                val builder = AlertDialog.Builder(this)
                val inflater = layoutInflater
                builder.setCancelable(true)
                builder.setTitle(getString(R.string.love_this_app)).setMessage(getString(R.string.rate_app_comment))
                builder.setView(inflater.inflate(R.layout.rating_layout, null))
                    .setPositiveButton(getString(R.string.rate_now), RatingDialogClickListener(this))
                    .setNegativeButton(getString(R.string.later), NewMainDismissListener(this))
                val dialog = builder.create()
                dialog.show()
                // getButton returns the negative button only once the dialog has been shown, which
                // is why the grey colour is set after show().
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY)
            }

            R.id.share -> {
                val fbBundle = Bundle()
                if (BuildConfig.FLAVOR == "mpro") {
                    fbBundle.putString("clickedOn_messengerGo", "Share")
                    //messengergo
                } else if (BuildConfig.FLAVOR == "messengertalk") {
                    fbBundle.putString("clickedOn_messengerTalk", "Share")
                    //talk
                } else if (BuildConfig.FLAVOR == "messengerpro") {
                    fbBundle.putString("clickedOn_messengerPro", "Share")
                    //pro
                } else {
                    fbBundle.putString("clickedOn_smartSocial", "Share")
                    //smartsocial
                }
                if (AnalyticsHolder.context != null && AnalyticsHolder.firebaseAnalytics != null) {
                    AnalyticsHolder.firebaseAnalytics?.logEvent("hamburgerClick", fbBundle)
                }
                // Shares a plain-text message with this package's Play Store link through a
                // chooser.
                val sharedText = "Access all your messenger apps at one place. Get the app : https://play.google.com/store/apps/details?id="+ packageName
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, sharedText)
                startActivity(Intent.createChooser(shareIntent, "Share App Link"))
            }

            R.id.viewAllSocialApps -> {
                val fbBundle = Bundle()
                if (BuildConfig.FLAVOR == "mpro") {
                    fbBundle.putString("clickedOn_messengerGo", "all in social media")
                    //messengergo
                } else if (BuildConfig.FLAVOR == "messengertalk") {
                    fbBundle.putString("clickedOn_messengerTalk", "all in social media")
                    //talk
                } else if (BuildConfig.FLAVOR == "messengerpro") {
                    fbBundle.putString("clickedOn_messengerPro", "all in social media")
                    //pro
                } else {
                    fbBundle.putString("clickedOn_smartSocial", "all in social media")
                    //smartsocial
                }
                if (AnalyticsHolder.context != null && AnalyticsHolder.firebaseAnalytics != null) {
                    AnalyticsHolder.firebaseAnalytics?.logEvent("hamburgerClick", fbBundle)
                }
                startActivity(Intent(this, SocialAppsActivity::class.java))
            }

            R.id.privacyPolicy -> {
                startActivity(Intent(this, PrivacyPolicyActivity::class.java))
            }
            R.id.switchItem -> return false
        }
        (binding as ActivityMainBinding).drawer.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Only load failures are acted on, by logging the error under the "nativead" tag; loads and
     * clicks are ignored.
     */
    class NativeAdListener : NativeAdLoadCallback() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
            Logger.log("nativead", "failedtoload$adError")
        }

        override fun onAdLoaded() { }
        override fun onAdClicked() { }
    }

    /**
     * Re-checks the camera permission with checkSelfPermission instead of reading grantResults.
     * When granted, Android O and O_MR1 (API 26 and 27) get a toast instead of the scanner, and
     * other versions open QrScannerActivity. A denial does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == cameraRequestCode) {
            val cameraPermission = arrayOf(Manifest.permission.CAMERA)
            if(cameraPermission.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
                val currentApiVersion = Build.VERSION.SDK_INT
                if (
                    currentApiVersion == Build.VERSION_CODES.O
                    || currentApiVersion == Build.VERSION_CODES.O_MR1
                ) {
                    Toast.makeText(this,"OR Scanner not available for your device. Please update your Android Version!",Toast.LENGTH_SHORT).show()
                }
                else {
                    startActivity(Intent(this, QrScannerActivity::class.java))
                }
            }
        }
    }

    companion object {
        const val ZERO_VALUE = 0
    }

    /**
     * Hides the dialog's header views, then fills stars 1 to rating and outlines the rest. For
     * rating 3, indexes 0 to 2 satisfy i <= 2 and get filled drawables while 3 and 4 get outlines;
     * 0 or less leaves all five outlined and 6 or more fills all five. Null star views are
     * skipped.
     */
    fun updateRatingStars(rating: Int) {
        hideRatingViews()

        val list = listOf(star1, star2, star3, star4, star5)

        val filledList = listOf(
            R.drawable.star_1_filled,
            R.drawable.star_2_filled,
            R.drawable.star_3_filled,
            R.drawable.star_4_filled,
            R.drawable.star_5_filled
        )

        val notFilledList = listOf(
            R.drawable.star_1,
            R.drawable.star_2,
            R.drawable.star_3,
            R.drawable.star_4,
            R.drawable.star_5,
        )

        for (i in 0 until 5) {
            if(i <= rating - 1) {
                list[i]?.setImageResource(filledList[i])
            }
            else {
                list[i]?.setImageResource(notFilledList[i])
            }
        }
    }

    /**
     * Throws if the rating dialog's header views were never found, so it must follow the dialog
     * setup in setupViews.
     */
    fun hideRatingViews() {
        rateTitle!!.visibility = View.GONE
        rateSubtitle!!.visibility = View.GONE
        rateDownIcon!!.visibility = View.GONE
        rateUpIcon!!.visibility = View.GONE
    }
}
