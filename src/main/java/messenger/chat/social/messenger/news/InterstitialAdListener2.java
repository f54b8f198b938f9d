/*
 * Handles interstitial events for the news activity. When an interstitial is closed, it requests
 * the next one with the same consent extras that onCreate uses. A click is logged as a Firebase
 * Analytics clicked_ad event tagged as the news interstitial. Load success and failure are left
 * empty here, and PageChangeListener checks isLoaded before it shows an ad.
 */
package messenger.chat.social.messenger.news;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import messenger.chat.social.messenger.AppPreferences;

class InterstitialAdListener2 extends AdListener {
    final IndividualNewsActivity activity;
    InterstitialAdListener2(IndividualNewsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

        @Override
        public void onAdClosed() {

            if(activity.adPrefs==null)
                activity.adPrefs = new AppPreferences(activity.context);
            // Whether ads are removed is checked again at close time, so no new ad is requested
            // once ads have been removed.
            if(!activity.adPrefs.isAdsRemoved()) {
                Bundle extras2 = new Bundle();
                AppPreferences appPrefs2 = new AppPreferences(activity.context);
                // Non-personalised ads are requested through npa=1 unless the user has chosen
                // personalised ads, matching the request in onCreate.
                if (!appPrefs2.isPreferenceBasedAds())
                    extras2.putString("npa", "1");
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("01944162296369F3FDCE25BF7E4EFC1E")
                    .addTestDevice("AECBF891993CD094401EBA9C1E9736B6")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras2)
                    .build();
            activity.interstitialAd.loadAd(adRequest);
        }
        }

    @Override
    public void onAdClicked() {
        if(activity.analytics==null)
            activity.analytics = FirebaseAnalytics.getInstance(activity);
        // Native ad clicks log the same clicked_ad event name and differ only in the type and
        // ad_unit_name values.
        Bundle bundle = new Bundle();
        bundle.putString("app_version", "2.91");
        bundle.putString("type", "interstitial");
        bundle.putString("ad_unit_name", "news_interstitial");
        activity.analytics.logEvent("clicked_ad", bundle);
    }
}
