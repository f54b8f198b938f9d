/*
 * Builds the home screen: onViewCreated wires click listeners, loads a header image and a top
 * native ad, then fills three sections through setupSocialApps, setupNewTools and
 * checkFirstLaunch. Social apps come from a cached JSON file in app storage, with a remote config
 * fetch when the file is absent or cannot be parsed. Launcher shortcuts are seeded once from
 * installed packages and the default SMS app and stored through the view model; later they are
 * read back as live data, and onResume repeats this step. appPreferences must be injected before
 * onViewCreated, since most reads apply !! to it.
 */
package app.home.listeners

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.provider.Telephony
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.calvetec.adutils.AdSdk
import com.calvetec.messengerpro.ui.qrscanner.QrScannerActivity
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.analytics.FirebaseAnalytics

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.URLEncoder
import java.util.ArrayList

import app.ads.AdUnitIds.AdPrefsHelper
import app.ads.RemoteConfigHelper
import ads.callback.NativeAdLoadCallback
import app.data.model.AppUsageItem
import app.data.model.IconAd
import app.data.model.IconAdEntry
import app.data.model.SocialApp
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.di.component.FragmentComponent
import com.calvetec.messengerpro.ui.base.BaseBindingFragment
import com.calvetec.messengerpro.ui.home.MainActivity
import com.calvetec.messengerpro.utils.AnalyticsHolder
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.squareup.picasso.Picasso
import timber.log.Timber

import javax.inject.Inject
import kotlin.jvm.internal.Ref

import messenger.chat.social.messenger.BuildConfig
import messenger.chat.social.messenger.R
import messenger.chat.social.messenger.databinding.FragmentHomeBinding

import org.json.JSONArray
import org.json.JSONException

class HomeFragment :
    BaseBindingFragment<HomeViewModel, FragmentHomeBinding>(FragmentHomeBinding::inflate) {

    /**
     * Set at the start of onViewCreated; the later !! uses of it depend on that order.
     */
    var mContext: Context? = null
    var socialAppsAdapter: SocialAppsAdapter? = null
    /**
     * Reassigned to new empty lists on every setupSocialApps call, so entries never carry over
     * between calls.
     */
    var socialApps: ArrayList<Any>? = null
    /**
     * The list handed to SocialAppsAdapter; here it is filled directly only in the "smartsocial"
     * flavor.
     */
    var displayedApps: ArrayList<Any>? = null
    var remoteConfig: FirebaseRemoteConfig? = null
    var storesAdapter: StoresAdapter? = StoresAdapter()
    lateinit var mLauncherAdapter: LauncherAdapter
    var launcherItems = java.util.ArrayList<AppUsageItem>()
    /**
     * Lazy, so requireActivity is not called until the dialog is first used, when the fragment is
     * attached.
     */
    val loadingDialog by lazy {
        LoadingDialog(requireActivity())
    }
    /**
     * onRequestPermissionsResult opens the scanner only for this code, so a camera request must
     * pass the same value.
     */
    var cameraPermissionRequestCode = 100

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun onViewCreated(view: View) {
        mContext = requireContext()
        FirebaseAnalytics.getInstance(requireContext())
        remoteConfig = FirebaseRemoteConfig.getInstance()
        var binding = binding
        // Defaults to true, so the QR button stays visible unless the preference is explicitly
        // stored as false.
        val handleQrScannerFeature = appPreferences?.getBoolean("handleQrScannerFeature", true)!!
        if (!handleQrScannerFeature) {
            binding.qrScanner.visibility = View.GONE
        }
        val handleCleanerFeatures = appPreferences?.getBoolean("handleCleanerFeatures", true)!!
        binding.browseEditText.setOnEditorActionListener(SearchEditorActionListener(this, binding))
        binding.socialDownloadLayout.setOnClickListener(QrScannerClickListener(this))
        binding.chatMask.setOnClickListener(ExploreClickListener(this))
        val gifLink = appPreferences?.getString("SOCIAL_DOWNLOADER_IMAGE_LINK", "https://i.imgur.com/uFgZq71.png")!!
        // Loads the header image through ImageLoader first; only if that reports failure is the
        // same link tried again with Picasso, and an empty link skips the retry.
        ImageLoader.loadImage(
            mContext!!,
            gifLink,
            binding.socialDownloadImageContainer,
            object : ImageLoadCallback {
                override fun onLoadFailed() {
                    if (gifLink.isNotEmpty()) {
                        Picasso.get().load(gifLink)
                            .into(this@HomeFragment.binding.socialDownloadImageContainer, ImageRequestListener())
                    }
                }

                override fun onLoaded(drawable: Drawable?) {
                    this@HomeFragment.binding.socialDownloadImageContainer.setImageDrawable(drawable)
                }
            }
        )
        binding.drawerImageView.setOnClickListener(DrawerClickListener(this))
        binding.randomChat.setOnClickListener(RandomChatClickListener(this))
        binding.hashTagGenerator.setOnClickListener(ToonMakerClickListener(this))
        binding.captionGenerator.setOnClickListener(TelegramClickListener(requireActivity() as MainActivity))
        binding.stories.setOnClickListener(ExploreClickListener2(this))
        binding.allSocial.setOnClickListener(AllSocialClickListener(this))
        binding.gamesOpener.setOnClickListener(GamesClickListener(this))
        binding.gamesCard.setOnClickListener(GamesCardClickListener(this))
        binding.socialDownloadImageContainer.setOnClickListener(TabSelectClickListener(this))
        binding.qrScanner.setOnClickListener(QrScannerClickListener(this))


        setupSocialApps()
        setupNewTools()
        checkFirstLaunch()
        // Ads load only when both the singleton preferences and the injected instance report ads
        // not removed, and the SDK is already initialized; otherwise the ad slot is left as it is.
        if (!AppPreferences.getInstance(null).isAdsRemoved()) {
            val topHomeNative = binding.topHomeNative
            val topNativeAdId = AdPrefsHelper.getAdIdOrFallback(getString(R.string.home_top_native_id),
                "home_top_native_id"
            )
            if (appPreferences?.isAdsRemoved() == false) {
                if (AdSdk.isInitialized) {
                    RemoteConfigHelper.initRemoteConfig()
                    // Only the "mpro" flavor passes a placement id from remote config; every other
                    // flavor passes null.
                    val nativeAdConfig = if (BuildConfig.FLAVOR == "mpro") {
                        RemoteConfigHelper.getString("homeTabTopNativeAd")
                    } else {
                        null
                    }
                    AdSdk.loadNativeAd(
                        lifecycle,
                        topNativeAdId,
                        topHomeNative,
                        nativeAdListener,
                        "1",
                        ContextCompat.getColor(requireActivity(), R.color.native_bg_color),
                        null,
                        null,
                        placementId = nativeAdConfig
                    )
                }
            }
        }

        // The purchase banner is shown only in the "mpro" flavor; showDiscountPrice fills its text
        // and click handler.
        if (BuildConfig.FLAVOR == "mpro") {
            binding.iapLayout.visibility = View.VISIBLE
        } else {
            binding.iapLayout.visibility = View.GONE
        }

    }

    /**
     * Creates holder objects that IconAdsObserver shares, so the observer can write the loaded ads
     * back into them; iconAd starts out holding null. setupSocialApps calls this once per ad unit
     * id, which registers one observer each time.
     */
    fun loadNativeIconAd(adId: String) {
        val iconAd = Ref.ObjectRef<List<IconAd>>()
        val iconAdList = Ref.ObjectRef<List<IconAdEntry>>()
        iconAdList.element = java.util.ArrayList()
        viewModel.loadNativeIconAd(appPreferences?.getString("COUNTRY_CODE", "us")!!, adId)
        viewModel.setObserveIconAdsDbObserver()
        viewModel.iconAdsLiveData.observe(
            this,
            IconAdsObserver(iconAd, this, adId, iconAdList)
        )
    }

    /**
     * The minimum fetch interval is 7 * 60 = 420 seconds, so fetches repeated within that window
     * may be served from the cache. Defaults come from the bundled XML. What happens to the result
     * is up to SocialAppsLoadListener, and errors thrown while configuring are only printed.
     */
    fun fetchRemoteConfig() {
        try {
            val cacheExpiration: Long = 7 * 60
            val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
            settingsBuilder.setMinimumFetchIntervalInSeconds(cacheExpiration)
            val firebaseRemoteConfigSettings = settingsBuilder.build()
            remoteConfig?.setConfigSettingsAsync(firebaseRemoteConfigSettings)
            remoteConfig?.setDefaultsAsync(R.xml.remote_config_defaults)
            remoteConfig?.fetch()
                ?.addOnCompleteListener(SocialAppsLoadListener(this))
                ?.addOnFailureListener(FetchFailureListener)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun initVeveChat() {
        val customerKey = getString(R.string.veve_customer_key)
        // toLong throws NumberFormatException if the resource is not numeric; nothing here catches
        // it.
        val siteId = getString(R.string.veve_site_id).toLong()
        val type = 8
        val size = "72x72"
        val valueEncode = URLEncoder.encode(getString(R.string.app_name), "utf-8")
        // Defaults to an empty string, so the !! below fails only when appPreferences itself or
        // its returned value is null.
        val googleAdId = appPreferences?.getString(
            "GOOGLE_AD_ID",
            ""
        )

        viewModel.fetchVeveApps(customerKey, siteId, mContext!!.packageName, googleAdId!!, type, size)
        viewModel.appsLiveData.observe(
            this,
            VeveAppsObserver(this)
        )
    }
    /**
     * Repeats the three section setups from onViewCreated without rewiring the click listeners or
     * reloading the ad.
     */
    fun refreshSections() {
        setupSocialApps()
        setupNewTools()
        checkFirstLaunch()
    }
    /**
     * Works back from the sale price to the list price. For price "$7.99" and "20": digits give
     * 7.99, 7.99 * 100 / 80 = 9.9875, formatted as "9.99" in a locale that uses a dot, giving
     * "$9.99" and "(20% off)". A percentage or price that cannot be parsed throws, which is
     * caught, so the labels and the click handler stay unset.
     */
    fun showDiscountPrice(price: String, percentageOffValueAsString: String, currencySymbol: String) {
        try {
            // Strip the currency symbol and work out the original price
            val offerPrice = price.replace("[^\\d.]".toRegex(), "")
            val percentageOffFloat = percentageOffValueAsString.toFloat()
            val offerPriceFloat = offerPrice.toFloat()
            val originalFloat = offerPriceFloat * 100 / (100 - percentageOffFloat)
            val formattedOriginalPrice = String.format("%.2f", originalFloat)
            val originalPrice = price.replace(offerPrice, formattedOriginalPrice)
            val finalOriginalPrice = "$currencySymbol$formattedOriginalPrice"
            val finalDiscountPrice = "($percentageOffValueAsString% off)"
            // Apply strikethrough to original price
            with(binding.originalPriceTv) {
                // ORs in the strikethrough flag so the text view's other paint flags are kept.
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }

            if (finalOriginalPrice.isNotEmpty() && finalDiscountPrice.isNotEmpty()) {
                binding.originalPriceTv.text = finalOriginalPrice
                binding.percentageOffTv.text = finalDiscountPrice
            }

            // Show the price if it is not empty
            if (price.isNotEmpty()) {
                binding.finalPriceTv.text = price
            }
            // The banner only becomes clickable once the prices have been worked out without an
            // exception.
            binding.iapLayout.setOnClickListener(PremiumClickListener(requireActivity() as MainActivity))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    @Inject
    @JvmField
    var appPreferences: AppPreferences? = null
    /**
     * Builds a new adapter on every call. On first launch, which defaults to true, it seeds
     * launcherItems and persists them; otherwise it loads the stored packages. Because onResume
     * also calls this, the non-first path can run several times.
     */
    fun checkFirstLaunch() {
        mLauncherAdapter = LauncherAdapter(LauncherClickListener(this))
        val launcher = appPreferences?.sharedPreferences?.getBoolean("first_launch", true)!!
        if (launcher) {
            // Add installed default packages and the default messaging app

            val shoppingPackages = PackageNames.packages

            for (packageName in shoppingPackages) {
                val packageManager = context?.packageManager
                if (packageManager != null) {
                    // getPackageInfo throws for a package that is not installed, so any exception
                    // counts as not installed.
                    val isInstalled = try {
                        packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                        true
                    } catch (e: Exception) {
                        false
                    }
                    if (isInstalled) {
                        val appContext = requireContext()
                        val appName = try {
                            val applicationInfo = appContext.applicationContext.packageManager
                                .getApplicationInfo(packageName, 0)
                            appContext.applicationContext.packageManager
                                .getApplicationLabel(applicationInfo).toString()
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                            null
                        }
                        // Packages whose label cannot be read or is empty are skipped. Stored
                        // names have their spaces removed, and every count starts at 0.
                        if (!appName.isNullOrEmpty()) {
                            val reciprocalPackageName = packageName.trim().replace(" ", "")
                            val launcherItem = AppUsageItem(reciprocalPackageName, 0)
                            launcherItems.add(launcherItem)
                        }
                    }
                }
            }
            try {
                // getDefaultSmsPackage can return null when no SMS app is set; in that case no
                // entry is added.
                if (Telephony.Sms.getDefaultSmsPackage(context) != null) {
                    val smsPackage = Telephony.Sms.getDefaultSmsPackage(context)
                    val addDefSms = AppUsageItem(smsPackage, 0)
                    launcherItems.add(addDefSms)
                }
            } catch (e : Exception) {
                e.printStackTrace()
                Timber.d("Default sms package ${e.message}")
            }


            try {
                viewModel.insertPackages(launcherItems)
            } catch (e: java.lang.Exception) {
                Timber.d("Package insertion failed ${e.message}")
                e.printStackTrace()
            }

            launcherItems.isEmpty()

            val editor = appPreferences?.sharedPreferences?.edit()
            // apply writes asynchronously, so the flag is cleared before the first-launch branch
            // finishes updating the list.
            editor?.putBoolean("first_launch", false)?.apply()

            updateLauncherList()
        } else {
            // Load the saved launcher packages
            viewModel.fetchPackages()

            // Removes earlier observers first, so repeated calls from onResume do not stack
            // duplicate PackagesObserver instances.
            viewModel.packagesLiveData.removeObservers(viewLifecycleOwner)
            viewModel.packagesLiveData.observe(
                viewLifecycleOwner,
                PackagesObserver(this)
            )
        }
    }

    fun setupNewTools() {

        // Sets up the horizontal shopping list and asks the view model for stores for the saved
        // country code.
        binding.seeAllShopping.setOnClickListener(ShoppingClickListener(this))

        binding.shoppingAppsRecyclerView.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        }

        viewModel.fetchStores(
            appPreferences?.getString("COUNTRY_CODE").toString()
        )
        // Observed with the fragment as owner, so each call adds another StoresObserver that stays
        // until the fragment is destroyed.
        viewModel.storesLiveData.observe(
            this,
            StoresObserver(this)
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Re-checks the camera permission with checkSelfPermission and does not read grantResults.
        if (requestCode == cameraPermissionRequestCode) {
            val context = requireContext()
            val permissions = arrayOf("android.permission.CAMERA")
            var allPermissionsGranted = true
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    allPermissionsGranted = false
                    break
                }
            }
            if (allPermissionsGranted) {
                // The QR scanner is not offered on API 26 and 27
                if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ||
                    (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1)
                ) {
                    Toast.makeText(
                        requireContext(), "OR Scanner not available for your device. " +
                                "Please update your Android Version!", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val bundle = Bundle()

                    // The analytics key depends on the build flavor, and any flavor not listed
                    // falls to the last key; the value is always "QrScanner".
                    if (BuildConfig.FLAVOR == "mpro") bundle.putString(
                        "clickedOn_messengerGo", "QrScanner"
                    ) else if (BuildConfig.FLAVOR == "messengertalk") bundle.putString(
                        "clickedOn_messengerTalk", "QrScanner"
                    ) else if (BuildConfig.FLAVOR == "messengerpro") bundle.putString(
                        "clickedOn_messengerPro", "QrScanner"
                    ) else bundle.putString("clickedOn_smartSocial", "QrScanner")

                    // The event is logged only if both shared analytics fields are non-null, but
                    // the scanner still opens either way.
                    if (AnalyticsHolder.context != null && AnalyticsHolder.firebaseAnalytics != null) {
                        AnalyticsHolder.firebaseAnalytics?.logEvent("exploreClick", bundle)
                    }
                    startActivity(
                        Intent(
                            mContext,
                            QrScannerActivity::class.java
                        )
                    )
                }
            }
        }
    }
    override fun onResume() {
        super.onResume()
        checkFirstLaunch()
    }


    /**
     * Clears and rebuilds the social section on each call and attaches a fresh adapter at the end,
     * whichever branch runs.
     */
    fun setupSocialApps() {
        binding.socialAppsViewAll.seeAll.setOnClickListener(AllSocialClickListener(this))
        binding.socialAppsRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(mContext, 4)
        }
        socialApps = ArrayList()
        displayedApps = ArrayList()
        val isPremium = appPreferences?.isAdsRemoved()!!

        // For non-premium users, requests icon ads for two separate unit ids.
        if (!isPremium) {
            val iconAdUnitId = getString(R.string.icon_ad_unit_id)
            loadNativeIconAd(iconAdUnitId)
            val iconAdUnitId2 = getString(R.string.icon_ad_unit_id_2)
            loadNativeIconAd(iconAdUnitId2)
        }
        val file = File(mContext!!.filesDir.absolutePath + "/" + FILENAME)
        if (file.exists()) {
            var jsonString: String? = null
            try {
                val inputStream = mContext!!.openFileInput(FILENAME)
                try {
                    val bufferedReader = BufferedReader(InputStreamReader(inputStream))
                    val stringBuilder = StringBuilder()
                    // Lines are joined without newlines, which leaves the JSON valid because line
                    // breaks are only whitespace.
                    while (true) {
                        val line = bufferedReader.readLine() ?: break
                        stringBuilder.append(line)
                    }
                    jsonString = stringBuilder.toString()
                } finally {
                    inputStream.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                val dataList = ArrayList<SocialApp>()
                // If reading failed, jsonString is null, so "" is parsed, which throws
                // JSONException and leads to the remote config fetch.
                val socialAppsArray = JSONArray(jsonString ?: "")
                for (ik in 0 until socialAppsArray.length()) {
                    val jsonObject = socialAppsArray.getJSONObject(ik)
                    // getString throws JSONException when a key is missing, so one bad entry drops
                    // the whole file in favour of the remote fetch.
                    val title = jsonObject.getString("title")
                    val webUrl = jsonObject.getString("webUrl")
                    val imageUrl = jsonObject.getString("imageUrl")
                    val data = SocialApp(title, webUrl, imageUrl)
                    val country = appPreferences?.getString(
                        "COUNTRY_CODE", ""
                    )?.lowercase()
                    // For country "in", in any letter case, two titles are left out; every other
                    // country keeps every entry.
                    if (country != "in") {
                        dataList.add(data)
                    } else {
                        if (data.title != "TikTok" && data.title != "Aliexpress") {
                            dataList.add(data)
                        }
                    }
                }

                // Keeps at most the first 10 entries, so 14 parsed apps become 10.
                if (dataList.size > 10) {
                    socialApps!!.addAll(dataList.subList(0, 10))
                } else {
                    socialApps!!.addAll(dataList)
                }

                if (BuildConfig.FLAVOR != "smartsocial") {
                    initVeveChat()
                } else {
                    displayedApps?.addAll(socialApps!!)
                }

            } catch (e: JSONException) {
                fetchRemoteConfig()
            }
        } else {
            fetchRemoteConfig()
        }
        // displayedApps is passed as a non-null list; it was created above, so the !! holds in
        // both branches.
        socialAppsAdapter =
            SocialAppsAdapter(
                mContext!!, displayedApps!!
            )
        binding.socialAppsRecyclerView.adapter = socialAppsAdapter
    }
    /**
     * After the "remove ads" purchase: hides the ad areas and the purchase banner.
     */
    fun removeAds() {
        binding.topHomeNative.visibility = View.GONE
        binding.nativeAdArea1.visibility = View.GONE
        binding.nativeAdArea2.visibility = View.GONE
        binding.nativeAdArea3.visibility = View.GONE
        binding.iapLayout.visibility = View.GONE
    }

    /**
     * Shows launcherItems, which the first-launch path just filled, and recomputes the total.
     */
    fun updateLauncherList() {

        // Update the adapter's list
        mLauncherAdapter.submitList(launcherItems)
        // Update RecyclerView
        binding.messengerLaunchSeparator.launcherRecyclerView.adapter = mLauncherAdapter
        // Update Total Used text
        updateTotalUsed()
    }

    /**
     * Sums usedCount over launcherItems; counts 3, 0 and 5 show "Total Used: 8".
     */
    fun updateTotalUsed() {
        var total = 0
        for (item in launcherItems) {
            total += item.usedCount
        }
        binding.messengerLaunchSeparator.totalUsedText.text = "Total Used: $total"
    }
    companion object {
        const val ZERO_VALUE = 0
        private const val FILENAME = "social_apps.json"

    }
    /**
     * On a failed load the top ad and the three ad areas are hidden; a click makes them visible
     * again.
     */
    val nativeAdListener: NativeAdLoadCallback = object : NativeAdLoadCallback() {
        override fun onAdLoaded() {}
        override fun onAdFailedToLoad(adError: LoadAdError) {
            Timber.d("nativead", "failedtoload$adError")
            binding.topHomeNative.visibility = View.GONE
            binding.nativeAdArea1.visibility = View.GONE
            binding.nativeAdArea2.visibility = View.GONE
            binding.nativeAdArea3.visibility = View.GONE
        }

        override fun onAdClicked() {
            binding.topHomeNative.visibility = View.VISIBLE
            binding.nativeAdArea1.visibility = View.VISIBLE
            binding.nativeAdArea2.visibility = View.VISIBLE
            binding.nativeAdArea3.visibility = View.VISIBLE
        }
    }
}
