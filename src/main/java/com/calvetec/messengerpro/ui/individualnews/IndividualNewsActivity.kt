package com.calvetec.messengerpro.ui.individualnews

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.calvetec.adutils.AdSdk
import com.calvetec.messengerpro.data.model.posts.Post
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import app.ads.AdConfig
import core.app.ads.AdHelper
import ads.callback.NativeAdLoadCallback
import core.app.main.data.prefs.AppPreferences
import core.app.main.di.component.ActivityComponent
import core.app.main.di.component.ActivityComponentImpl
import core.app.main.ui.base.BaseActivity
import core.app.main.ui.news.NewsPageChangeListener
import core.app.main.ui.news.NewsPagerAdapter
import core.app.main.ui.news.TutorialDismissListener
import core.app.main.utils.AnalyticsHolder
import core.app.main.utils.remote.RemoteConfigHelper
import java.util.Objects
import messenger.chat.social.messenger.R
import messenger.chat.social.messenger.databinding.IndividualNewsBinding
import util.logging.Logger

class IndividualNewsActivity : BaseActivity<IndividualNewsBinding>() {
    /**
     * The getter inflates a new binding on every read, so BaseActivity is expected to read it
     * once.
     */
    override val bindingBlock: IndividualNewsBinding get() = IndividualNewsBinding.inflate(layoutInflater)
    lateinit var mPosts: ArrayList<Post>
    var openedAt = DEFAULT_OPENED_AT
    var pendingPosition = 0
    var preferences: AppPreferences? = null
    var firebaseAnalytics: FirebaseAnalytics? = null

    override fun injectComponent(activityComponent: ActivityComponent) {
        (activityComponent as ActivityComponentImpl).apply {
            injected = this.activity()
            // requireNonNull throws a NullPointerException with this message if the component
            // returns null, so injection fails at once instead of later.
            preferences = Objects.requireNonNull(
                applicationComponent.provideAppPreferences(),
                "Cannot return null from a non-@Nullable component method"
            )
            firebaseAnalytics = Objects.requireNonNull(
                applicationComponent.provideFirebaseAnalytics(),
                "Cannot return null from a non-@Nullable component method"
            )
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        AnalyticsHolder.observe(this)
        intent.extras?.let {
            mPosts = it.getSerializable("news") as ArrayList<Post>
            // This is an index into mPosts; a missing key gives 0, the first story.
            openedAt = it.getInt("openedAt")
        }

        binding.viewPager.adapter = NewsPagerAdapter(this, mPosts)
        // This is set before the listener is added, so the opening position does not reach
        // NewsPageChangeListener as a page change.
        binding.viewPager.currentItem = openedAt
        binding.viewPager.addOnPageChangeListener(NewsPageChangeListener(this))
        if ("mpro" != "messengerpro" && !preferences?.IsPro()!! && AdSdk.isInitialized) {
            AdHelper.prepare()
            var remoteKey: String? = null
            if ("mpro" == "mpro") {
                remoteKey =
                    RemoteConfigHelper.parseRemote("individualNewsNativeAd")
            }
                AdSdk.loadSmallNative(
                    lifecycle,
                    AdConfig.getAdIdOrFallback(
                        getString(R.string.admob_individual_news_native),
                        "admob_individual_news_native"
                    ),
                    binding.nativeAdArea,
                    nativeAdListener,
                    "6",
                    ContextCompat.getColor(this, R.color.native_bg_color),
                    null,
                    null,
                    remoteKey = remoteKey
                )
        }
        // If sharedPrefs is null, the check below passes and nothing is saved, so the hint shows
        // on every launch.
        preferences?.apply {
            if (sharedPrefs?.getBoolean("newsTutorialShown", false) != true) {
                Snackbar
                    .make(binding.coordinator, getString(R.string.swipe_up_for_next_story), Snackbar.LENGTH_INDEFINITE)
                    .setAction("OKAY",
                        TutorialDismissListener(
                            this@IndividualNewsActivity
                        )
                    )
                    .show()
                // The flag is written as soon as the hint is shown, so it will not appear again
                // even if OKAY is never tapped.
                sharedPrefs?.edit()?.putBoolean(
                    "newsTutorialShown",
                    true
                )?.apply()
            }
        }
    }

    /**
     * The ad area stays hidden until a load succeeds, and it is hidden again on failure.
     */
    private val nativeAdListener =
        object : NativeAdLoadCallback() {
            override fun onAdLoaded() {
                binding.nativeAdArea.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Logger.d("nativead", "failedtoload${adError}")
                binding.nativeAdArea.visibility = View.GONE
            }

            override fun onAdClicked() {
                val params = Bundle()
                params.putString("app_version", "3.30.3")
                params.putString("type", "native")
                params.putString("ad_unit_name","newsfeed_native_ad")
                // If firebaseAnalytics was not injected, the click is not logged.
                firebaseAnalytics?.logEvent("clicked_ad", params)
            }

        }

    companion object {
        private const val DEFAULT_OPENED_AT = 0
    }
}
