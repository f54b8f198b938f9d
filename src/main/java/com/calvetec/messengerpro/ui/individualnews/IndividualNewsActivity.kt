/*
 * Shows the news posts passed in the launching intent as a swipeable pager that opens at a given
 * index. setupViews reads the extras, builds NewsPagerAdapter on that list and attaches
 * NewsPageChangeListener. When ads are not removed and AdSdk is initialized, it loads a native ad
 * into nativeAdArea, and nativeAdListener then shows or hides that area and logs clicks to
 * Firebase Analytics. On the first visit a swipe-up hint Snackbar appears once, guarded by a
 * shared-preferences flag.
 */
package com.calvetec.messengerpro.ui.individualnews

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.calvetec.adutils.AdSdk
import messenger.chat.social.messenger.Models2.Post
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import androidx.lifecycle.ViewModel
import app.ads.AdUnitIds.AdPrefsHelper
import app.ads.RemoteConfigHelper
import ads.callback.NativeAdLoadCallback
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.di.component.ActivityComponent
import com.calvetec.messengerpro.ui.base.BaseActivity
import core.app.main.ui.news.NewsPageChangeListener
import messenger.chat.social.messenger.news.NewsPagerAdapter
import core.app.main.ui.news.TutorialDismissListener
import javax.inject.Inject
import messenger.chat.social.messenger.R
import messenger.chat.social.messenger.databinding.IndividualNewsBinding
import logging.core.Logger

class IndividualNewsActivity : BaseActivity<IndividualNewsBinding, ViewModel>() {
    override fun createViewBinding(): IndividualNewsBinding = IndividualNewsBinding.inflate(layoutInflater)
    /**
     * Filled only from the "news" extra in setupViews; the adapter reads it right after, so the
     * launching intent has to carry that list.
     */
    lateinit var mPosts: ArrayList<Post>
    /**
     * getInt returns 0 for a missing "openedAt" key, which matches this default, so the pager
     * opens on the first post either way.
     */
    var openedAt = DEFAULT_OPENED_AT
    var pendingPosition = 0
    @Inject
    @JvmField
    var preferences: AppPreferences? = null
    @Inject
    @JvmField
    var firebaseAnalytics: FirebaseAnalytics? = null

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        intent.extras?.let {
            // The cast is unchecked: the extra must hold an ArrayList of Post, or the cast fails
            // here.
            mPosts = it.getSerializable("news") as ArrayList<Post>
            openedAt = it.getInt("openedAt")
        }

        binding.viewPager.adapter = NewsPagerAdapter(this, mPosts, openedAt)
        // Moves the pager to the opened post so the adapter's start index and the visible page
        // agree.
        binding.viewPager.currentItem = openedAt
        binding.viewPager.addOnPageChangeListener(NewsPageChangeListener(this))
        if ("mpro" != "messengerpro" && !preferences?.isAdsRemoved()!! && AdSdk.isInitialized) {
            RemoteConfigHelper.initRemoteConfig()
            // Stays null unless the remote config lookup below runs, and is passed to loadNativeAd
            // as placementId.
            var remoteKey: String? = null
            if ("mpro" == "mpro") {
                remoteKey =
                    RemoteConfigHelper.getString("individualNewsNativeAd")
            }
                // The area's visibility after this call is set only by nativeAdListener: shown on
                // load, hidden on failure.
                AdSdk.loadNativeAd(
                    lifecycle,
                    AdPrefsHelper.getAdIdOrFallback(
                        getString(R.string.admob_individual_news_native),
                        "admob_individual_news_native"
                    ),
                    binding.nativeAdArea,
                    nativeAdListener,
                    "6",
                    ContextCompat.getColor(this, R.color.native_bg_color),
                    null,
                    null,
                    placementId = remoteKey
                )
        }
        preferences?.apply {
            // The flag is written straight after show(), not in the OKAY handler, so the hint
            // appears only once even if the user never taps OKAY.
            if (sharedPreferences.getBoolean("newsTutorialShown", false) != true) {
                Snackbar
                    .make(binding.coordinator, getString(R.string.swipe_up_for_next_story), Snackbar.LENGTH_INDEFINITE)
                    .setAction("OKAY",
                        TutorialDismissListener(
                            this@IndividualNewsActivity
                        )
                    )
                    .show()
                sharedPreferences.edit().putBoolean(
                    "newsTutorialShown",
                    true
                ).apply()
            }
        }
    }

    /**
     * A property initializer runs when the activity is constructed, so this listener already
     * exists when setupViews passes it to loadNativeAd.
     */
    private val nativeAdListener =
        object : NativeAdLoadCallback() {
            override fun onAdLoaded() {
                binding.nativeAdArea.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Logger.log("nativead", "failedtoload${adError}")
                binding.nativeAdArea.visibility = View.GONE
            }

            // Each click logs one "clicked_ad" event whose type and ad unit name are fixed
            // strings; nothing is logged if firebaseAnalytics was not injected.
            override fun onAdClicked() {
                val params = Bundle()
                params.putString("app_version", "3.30.3")
                params.putString("type", "native")
                params.putString("ad_unit_name","newsfeed_native_ad")
                firebaseAnalytics?.logEvent("clicked_ad", params)
            }

        }

    companion object {
        private const val DEFAULT_OPENED_AT = 0
    }
}
