/*
 * Shows a news feed in a RecyclerView and mixes native ads into it. Stories arrive either through
 * NewsActivity or through the view model observed in observeViewModel, and both paths end in
 * populateFeed. populateFeed merges the stories with any collected ads and hands them to one
 * shared NewsAdapter. onViewCreated requests five native ads, and each ad passed to adViewListener
 * is collected. Once five are collected, onAdLoaded rebuilds the feed a single time with the last
 * stories. The adapter can be built before the view exists, so both populateFeed and onViewCreated
 * attach it.
 */
package app.news

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.calvetec.adutils.AdSdk
import messenger.chat.social.messenger.Models2.Post
import messenger.chat.social.messenger.Models2.Posts
import com.calvetec.messengerpro.ui.topstories.NewsActivity
import com.calvetec.messengerpro.ui.individualnews.IndividualNewsActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.analytics.FirebaseAnalytics
import app.ads.AdUnitIds.AdPrefsHelper
import app.ads.RemoteConfigHelper
import ads.callback.NativeAdLoadCallback
import com.calvetec.messengerpro.ui.base.BaseBindingFragment
import app.home.listeners.HomeViewModel
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.di.component.FragmentComponent
import logging.core.Logger
import messenger.chat.social.messenger.R
import messenger.chat.social.messenger.databinding.FragmentNewsBinding
import javax.inject.Inject

class NewsFragment :
    BaseBindingFragment<HomeViewModel, FragmentNewsBinding>
        (FragmentNewsBinding::inflate) {

    @Inject
    lateinit var mFirebaseAnalytics: FirebaseAnalytics
    /**
     * Built lazily by populateFeed and reused for every later feed, so the click handler is set
     * only once.
     */
    var adapter: NewsAdapter? = null
    /**
     * Last stories given to populateFeed, kept so onAdLoaded can rebuild the feed with ads.
     */
    private var posts: ArrayList<Post>? = null
    /**
     * Stays null until populateFeed creates it, so ads handed to adViewListener before then are
     * not kept.
     */
    private var nativeAds : ArrayList<NativeAd>? = null
    private var mergedItems : ArrayList<Any>? = null


    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun onViewCreated(view: View) {
        // Reattaches an adapter that populateFeed built before this view existed.
        if (adapter != null) (binding as FragmentNewsBinding).recyclerView.adapter = adapter
        if("mpro" != "messengerpro"){
            if(AppPreferences.getInstance().isAdsRemoved().not()) {
                if (AdSdk.isInitialized) {
                    RemoteConfigHelper.initRemoteConfig()
                    // Five requests, matching the count that onAdLoaded waits for before merging.
                    for(i in 0..4){
                        val id = RemoteConfigHelper.getString("betweenStoriesNativeAd")
                        AdSdk.showNativeAd(
                            lifecycle,
                            AdPrefsHelper.getAdIdOrFallback(getString(R.string.admob_news_fragment_native), "admob_news_fragment_native"),
                            (binding as FragmentNewsBinding).nativeAdArea,
                            adListener,
                            R.layout.native_admob_ad_t1,
                            adViewListener,
                            "6",
                            ContextCompat.getColor(requireActivity(), R.color.native_bg_color),
                            0,
                            0,
                            100,
                            0,
                            id,
                            null
                        )
                    }



                }
            }
        }
    }

    /**
     * Collects each ad so populateFeed can place it between stories.
     */
    var adViewListener: (NativeAd, NativeAdView) -> Unit = { nativeAd, _ ->
        nativeAds?.add(nativeAd)
    }
    /**
     * Guards the single rebuild of the feed once enough ads have come in.
     */
    var adsLoaded : Boolean = false
    val adListener: NativeAdLoadCallback = object : NativeAdLoadCallback() {
        override fun onAdClicked() {
            val bundle = Bundle()
            bundle.putString("app_version", "3.30.3")
            bundle.putString("type", "native")
            bundle.putString("ad_unit_name", "all_social_activity_native_banner")
            mFirebaseAnalytics.logEvent("clicked_ad", bundle)
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            Logger.log("nativead", "failedtoload$adError")
        }

        override fun onAdLoaded() {
            Logger.log("nativead","Ad Loaded")
            // Counts collected ads rather than load events, so the rebuild waits until five ads
            // sit in nativeAds.
            if((nativeAds?.size ?: 0) >= 5) {
                if (!adsLoaded) {
                    populateFeed(posts)
                    adsLoaded = true
                }
            }
        }
    }


    override fun observeViewModel() {
        // In MainActivity's Stories tab no NewsActivity hands the stories over: they are asked for here.
        if (activity !is NewsActivity) {
            // Each emission is cast to Posts, and its list replaces the current feed.
            viewModel.newsLiveData.observe(this) { populateFeed((it as Posts).posts) }
            NewsActivity.requestPosts(viewModel, AppPreferences.getInstance().getString("COUNTRY_CODE").toString())
        }
    }

    fun populateFeed(f: ArrayList<Post>?) {
        if (nativeAds == null) nativeAds = ArrayList()
        // The feed is merged afresh on each call, so a refresh does not repeat the stories.
        mergedItems = ArrayList()
        posts = f
        if (adapter == null) {
            // A click opens IndividualNewsActivity with the whole item list and the tapped
            // position; every element must be Serializable for the bundle to be written.
            adapter = NewsAdapter { item: ArrayList<Any>?, position: Int ->
                val intent = Intent(activity, IndividualNewsActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("news", item)
                bundle.putInt("openedAt", position)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        if(f != null) {
            adapter!!.setPosts(f)
        }
        if(adapter != null) {
            // The first ad goes at index 2 and each later one three places on, since every
            // inserted ad shifts the list by one.
            var i = 2
            try {
                if(f == null){
                    // Without stories, the collected ads are dropped as well.
                    nativeAds = ArrayList()
                }else {
                    mergedItems!!.addAll(f)
                    // Insert a native ad after every two posts
                    for (ad in nativeAds!!) {
                        // Posts p0..p5 with ads a0, a1 give p0 p1 a0 p2 p3 a1 p4 p5; if an index
                        // passes the end, add throws and the catch keeps the ads placed so far.
                        mergedItems!!.add(i, ad)
                        i += 3
                    }
                }
            }catch (e: Exception) {
                e.printStackTrace()
            }
            adapter!!.submitList(if (f == null) null else mergedItems)
        }
        // A feed handed over before the view exists is attached in onViewCreated.
        if (view != null) (binding as FragmentNewsBinding).recyclerView.adapter = adapter
        if(f==null){
            Logger.log("numberofposts","0")
        }else {
            Logger.log("numberofposts", "" + f.size)
        }
    }

}
