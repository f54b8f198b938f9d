/*
 * Builds the top-stories screen: a toolbar with an up arrow, a NewsFragment in the container, and
 * an optional native ad below it. setupViews first tries posts passed in the intent's "newsPosts"
 * extra. When those are absent or empty, it reads a cached JSON file for the stored country code,
 * observes the view model's newsLiveData, and calls requestPosts for fresh stories. requestPosts
 * signs each request with the current Unix second and an MD5 hash built from that second. The
 * fragment is committed synchronously before populateFeed is called, so the feed always has an
 * attached fragment to fill.
 */
package com.calvetec.messengerpro.ui.topstories

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import app.ads.AdUnitIds.AdPrefsHelper
import ads.callback.NativeAdLoadCallback
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.di.component.ActivityComponent
import com.calvetec.messengerpro.ui.base.BaseActivity
import app.home.listeners.HomeViewModel
import app.news.NewsFragment
import app.news.NewsSaveObserver
import app.ads.RemoteConfigHelper
import com.calvetec.adutils.AdSdk
import messenger.chat.social.messenger.Models2.Post
import messenger.chat.social.messenger.Models2.Posts
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import logging.core.Logger
import messenger.chat.social.messenger.R
import messenger.chat.social.messenger.databinding.ActivityNewsBinding
import java.io.BufferedReader
import java.io.InputStreamReader
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.inject.Inject
import kotlin.text.Charsets

class NewsActivity : BaseActivity<ActivityNewsBinding, HomeViewModel>() {

    companion object {
        const val ZERO_INDEX = 0

        /** Asks the news server for the stories of [countryCode], with the signed time. */
        fun requestPosts(viewModel: HomeViewModel, countryCode: String) {
            // Seconds since the epoch; the same value goes into both the sent time and the hashed
            // string, so the two always agree for one request.
            val nowTs = (System.currentTimeMillis() / 1000).toInt()
            val unixTime = nowTs.toString()
            val hashInput = "$nowTs|messenger.chat.social.messenger|$nowTs"
            // MD5 of the request signature as 32 hex digits, left-padded with zeros
            val hash = try {
                val md = MessageDigest.getInstance("MD5")
                val messageDigest = md.digest(hashInput.toByteArray(Charsets.UTF_8))
                // Signum 1 makes the digest a positive number, so its hex form has no minus sign;
                // toString(16) drops leading zeros, e.g. a digest whose first byte is 0x0a gives
                // 31 digits, and the loop pads it back to 32.
                val number = BigInteger(1, messageDigest)
                val hashtext = StringBuilder(number.toString(16))
                while (hashtext.length < 32) {
                    hashtext.insert(0, "0")
                }
                hashtext.toString()
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException(e)
            }
            viewModel.getPosts(countryCode, unixTime, hash)
        }
    }

    val mNewsFragment = NewsFragment()
    @Inject
    @JvmField
    var appConfig: AppPreferences? = null
    var posts: ArrayList<Post>? = null
    val nativeAdListener=NewsAdListener()
    @Inject
    @JvmField
    var firebaseAnalytics: FirebaseAnalytics? = null

    override fun createViewBinding(): ActivityNewsBinding = ActivityNewsBinding.inflate(layoutInflater)

    /**
     * Every menu item, including the up arrow enabled in setupViews, acts as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun setupViews(bundle: Bundle?) {
        title="Top Stories"

        // Ads load only when the user has not removed them and the ad SDK is initialized; remote
        // config is initialized before its value is read.
        if ("mpro" != "messengerpro" && AppPreferences.getInstance().isAdsRemoved().not() && AdSdk.isInitialized) {
            RemoteConfigHelper.initRemoteConfig()
            // Remote config value for the stories native ad
            val value = if("mpro"=="mpro") {
                RemoteConfigHelper.getString("storiesBottomNativeAd")
            }else{
                null
            }
            // The remote-config value, possibly null, is passed as the placement id;
            // nativeAdListener reacts to the load result on this activity's binding.
            AdSdk.loadNativeAd(
                lifecycle,
                AdPrefsHelper.getAdIdOrFallback(getString(R.string.admob_native_in_feed),
                    "admob_native_in_feed"),
                binding.nativeAdArea,nativeAdListener,"6", ContextCompat.getColor(this,R.color.native_bg_color),null,null,placementId = value)

        }

        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        posts= ArrayList()
        // Safe cast: a missing extra, or one of another type, leaves posts null, which sends
        // control to the cache-and-network branch below.
        posts=intent.extras?.getSerializable("newsPosts") as? ArrayList<Post>

        // Added only on first creation; commitNow attaches it synchronously so the populateFeed
        // calls below find the fragment in place.
        if (bundle == null) supportFragmentManager.beginTransaction()
            .replace(R.id.container,mNewsFragment).commitNow()

        if(posts!=null&& posts!!.isNotEmpty()){
            mNewsFragment.populateFeed(posts)
        }
        else{
            posts=null
            try {
                // The cache file name is "news" plus the stored country code; if the file does not
                // exist, openFileInput throws, the catch below prints it, and the network request
                // still runs.
                val inputStream = this.openFileInput("news"+ appConfig?.getString("COUNTRY_CODE"))
                inputStream?.use { stream ->
                    val inputStreamReader = InputStreamReader(stream)
                    val bufferedReader = BufferedReader(inputStreamReader)

                    val stringBuilder = StringBuilder()

                    while (true) {
                        val line = bufferedReader.readLine() ?: break
                        stringBuilder.append(line)
                    }

                    val stringValue = stringBuilder.toString()

                    val response = Gson().fromJson(stringValue, Posts::class.java)
                    val count = response.count
                    val postList = response.posts
                    if (posts==null){
                        posts=ArrayList()
                    }
                    posts?.clear()
                    // A count of 0 leaves the feed untouched even if the list has items, and posts
                    // stays as an empty list.
                    if (count > 0) {
                        if (postList != null) {
                            posts?.addAll(postList)
                        }
                        mNewsFragment.populateFeed(posts)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The observer is attached before the request, so the response to requestPosts reaches
            // it.
            viewModel.newsLiveData.observe(this, NewsSaveObserver(this))
            // toString turns a null country code into the text "null" rather than failing.
            requestPosts(viewModel, appConfig?.getString("COUNTRY_CODE").toString())
        }
    }

    /**
     * Callbacks for the native ad; they touch binding and the injected firebaseAnalytics, so they
     * rely on the activity being injected and its views set up first.
     */
    inner class NewsAdListener : NativeAdLoadCallback() {
        override fun onAdLoaded() {
            val bundle = Bundle().apply {
                putString("app_version", "3.30.3")
                putString("type", "native")
                putString("ad_unit_name", "all_social_activity_native_banner")
            }
            // The !! throws if injection has not filled firebaseAnalytics.
            firebaseAnalytics!!.logEvent("clicked_ad", bundle)
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            Logger.log("nativead", "failedtoload$adError")
            // GONE collapses the ad area so a failed load leaves no blank space.
            binding.nativeAdArea.visibility=View.GONE
        }

        override fun onAdClicked() {
            binding.nativeAdArea.visibility=View.VISIBLE
        }
    }

}
