/*
 * Loads and shows a PublisherInterstitialAd (DFP) and reports its lifecycle. loadAd creates a
 * fresh ad object and applies the profile's ad unit id. It attaches a listener that updates the
 * client config counters, notifies callback and listener, and records stats events. It then builds
 * a request from targeting extras, location, gender, birthday, the family flag and keywords, and
 * issues it. show() displays the ad only once the SDK reports it loaded, and release() drops the
 * ad object; the config field is assigned inside buildExtras during loadAd, and the listener
 * callbacks and show() read it afterwards.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.AdProfileUtils;
import com.calldorado.android.ad.interfaces.AdCallback;
import com.calldorado.android.ad.interstitial.InterstitialAdBase;
import com.calldorado.data.AdProfileModel;
import com.calldorado.data.ProfileData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * This class is used to show an interstitial ad.
 */
public class DfpInterstitialAdaptor extends InterstitialAdBase {

    private static final String TAG = "Utq";
    /**
     * Recreated on every loadAd call and set to null by release(); show() returns false while it
     * is null or not yet loaded.
     */
    private PublisherInterstitialAd interstitialAd;
    private Thread loadThread = null;

    public DfpInterstitialAdaptor(Context context, AdProfileModel adProfileModel,
                                  AdCallback callback) {
        this.context = context;
        this.adProfile = adProfileModel;
        this.callback = callback;
    }

    /**
     * Turns the flat targeting list into key/value pairs, reading two entries per loop pass, and
     * returns an empty table when there is no targeting source or list. Example: [age, 30, lang,
     * en] gives {age=30, lang=en}, and a repeated key keeps its last value.
     */
    private Hashtable<String, String> buildTargeting() {
        Hashtable<String, String> additionalParams = new Hashtable<>();

        List<String> stringList =
                targetingSource != null ? targetingSource.getTargetingPairs() : null;
        if (stringList != null) {
            Iterator<String> iter = stringList.iterator();

            // The list holds alternating keys and values
            while (iter.hasNext()) {
                try {
                    // Both next() calls are evaluated before put, so with an odd count such as
                    // [age, 30, lang] the second call throws NoSuchElementException, the trailing
                    // key is dropped and the loop ends; a null key or value makes Hashtable throw,
                    // which is also caught and skips that pair.
                    additionalParams.put(iter.next(), iter.next());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return additionalParams;

    }

    /**
     * Copies the targeting pairs into a Bundle with URL-encoded values, so a value "new york" is
     * stored as "new+york".
     */
    private Bundle buildExtras() {
        // Assigns the shared config that the listener callbacks and show() read; loadAd calls this
        // before issuing the request, so the field is set before any callback runs.
        config = CalldoradoApplication.getInstance(context).getClientConfig();
        Bundle extras = new Bundle();
        Hashtable<String, String> addParams = buildTargeting();
        for (String key : addParams.keySet()) {
            try {
                String encValue = URLEncoder.encode(addParams.get(key), "UTF-8");
                extras.putString(key, encValue);
                Logger.debug(TAG, "Tageting info: " + key + "=" + encValue);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return extras;

    }

    @Override
    public final void loadAd(final Context context) {
        // Stores the context in the field, so buildExtras, which reads the field, uses the same
        // context as the rest of this method.
        this.context = context;
        interstitialAd = new PublisherInterstitialAd(context);
        if (adProfile != null) {
            // In test mode the profile object itself is changed to the test ad unit id, so later
            // reads of the profile's id also return it.
            if (adProfile.isTestMode()) {
                //test id
                adProfile.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
            } else {
                adProfile.setAdUnitId(adProfile.getAdUnitId());
            }
            Logger.debug(TAG, "adProfileModel.getAdunitID() = " + adProfile.getAdUnitId());
            interstitialAd.setAdUnitId(adProfile.getAdUnitId());
        }

        // Every callback below records a stats event tagged dfp; load and failure also update the
        // config counters and notify callback and listener.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
                // Bumps the stored success count by one, so 4 becomes 5.
                int sesId = config.getTotalInterstitialSuccess() + 1;
                config.setTotalInterstitialSuccess(sesId);
                Logger.info(TAG, "Interstitial ready");
                if (null != callback) {
                    callback.onAdLoaded();
                }
                if (listener != null) {
                    listener.onLoaded();
                }
                StatsReceiver.reportEventWithDetail(context, "ad_interstitial_loaded", "dfp");
                super.onAdLoaded();
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
                // A failure raises the failure counter and also clears the interstitial
                // load-success flag further down.
                config.setTotalInterstitialFailed(config.getTotalInterstitialFailed()
                        + 1);

                Logger.error(TAG, "An errorcode " + errorCode + " = "
                        + getErrorMessage(errorCode));
                // The callback gets the readable message from getErrorMessage, while the listener
                // gets the raw SDK code.
                if (callback != null) {
                    callback.onAdFailed(getErrorMessage(errorCode));
                }
                if (listener != null) {
                    listener.onFailedToLoad(errorCode);
                }
                config.setInterstitialLoadSuccess(false);
                StatsReceiver.reportEventWithDetail(context, "ad_interstitial_failed", "dfp");
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public final void onAdClosed() {
                Logger.debug(TAG, "onAdClosed");
                if (listener != null) {
                    listener.onClosed();
                }
                StatsReceiver.reportEventWithDetail(context, "ad_interstitial_closed", "dfp");
                super.onAdClosed();
            }


            @Override
            public final void onAdLeftApplication() {
                Logger.debug(TAG, "onAppExit, onAdClicked");
                // Leaving the app is recorded in the config as well as in stats.
                config.setLeftApplication();
                StatsReceiver.reportEventWithDetail(context, "ad_interstitial_left_application",
                        "dfp");
                super.onAdLeftApplication();
            }

            @Override
            public final void onAdOpened() {
                Logger.debug(TAG, "onAdOpened");
                StatsReceiver.reportEventWithDetail(context, "ad_interstitial_displayed", "dfp");
                super.onAdOpened();
            }

            @Override
            public final void onAdClicked() {
                Logger.debug(TAG, "onAdClicked");
                StatsReceiver.reportEventWithDetail(context, "ad_interstitial_click", "dfp");
                super.onAdClicked();
            }

            @Override
            public final void onAdImpression() {
                Logger.debug(TAG, "onAdImpression");
                StatsReceiver.reportEventWithDetail(context, "ad_interstitial_impression", "dfp");
                super.onAdImpression();
            }
        });

        // Targeting pairs travel as AdMob network extras; building them also assigns config, as
        // noted in buildExtras.
        AdMobExtras adMobExtras = new AdMobExtras(buildExtras());
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        final PublisherAdRequest request;
        Location loc = AdProfileUtils.getLocation(context);
        // Location is added only when one is available; otherwise the request goes without it.
        if (loc != null) {
            builder.setLocation(loc);
        }

        // The same allInOne profile is fetched for gender, birthday and keywords, and each fetch
        // is null-checked, so a missing profile just skips that field.
        ProfileData genderProfile = CalldoradoApplication.getInstance(context).getProfileStore()
                .getProfile("allInOne");
        String gender = (genderProfile != null) ? genderProfile.gender : null;
        if (!TextUtils.isEmpty(gender)) {
            //1 male - 2 female - 0 unknown
            builder.setGender(gender.equals("male") ? 1 : gender.equals("female") ? 2 : 0);
        }

        ProfileData birthProfile = CalldoradoApplication.getInstance(context).getProfileStore()
                .getProfile("allInOne");
        // Only a non-null Calendar from parseBirthDate sets a birthday on the request.
        Calendar cal = (birthProfile != null)
                ? AdProfileUtils.parseBirthDate(birthProfile.birthday) : null;

        if (cal != null) {
            builder.setBirthday(cal.getTime());
        }
        // The family flag follows hasParentIndicator for the current context.
        builder.setIsDesignedForFamilies(AdProfileUtils.hasParentIndicator(context));

        ProfileData keywordProfile = CalldoradoApplication.getInstance(context).getProfileStore()
                .getProfile("allInOne");
        String keyWords = (keywordProfile != null) ? keywordProfile.keywords : null;

        if (!TextUtils.isEmpty(keyWords)) {
            // Keywords are split on commas without trimming, so "news, sport" adds news and "
            // sport" with its leading space.
            String[] keyWordsSplit = keyWords.split(",");
            for (String word : keyWordsSplit) {
                builder.addKeyword(word);
            }
        }
        builder.addNetworkExtras(adMobExtras);
        request = builder.build();

        if (interstitialAd != null) {
            loadThread = new Thread(new Runnable() {
                @Override
                public final void run() {
                    Logger.debug(TAG, "loading DFP interstitial from loadThread");
                    // The DFP request counter is incremented before each load request is handed to
                    // the SDK.
                    config.setTotalInterstitialDfpRequestCounter(config.getTotalInterstitialDfpRequestCounter()
                            + 1);
                    interstitialAd.loadAd(request);
                    StatsReceiver.reportEventWithDetail(context, "ad_interstitial_requested",
                            "dfp");
                }
            });
            loadThread.run();
        }
    }

    @Override
    public final boolean show() {
        // Returns true only when an ad object exists and the SDK reports it loaded; in that case
        // the shown counter is increased before the ad is displayed.
        if (interstitialAd != null) {
            Logger.debug(TAG, "Trying to display interstitial");
            if (interstitialAd.isLoaded()) {
                Logger.debug(TAG, "Displaying loaded interstitial");
                config.setTotalInterstitialsShown(config.getTotalInterstitialsShown() + 1);
                interstitialAd.show();
                return true;
            } else {
                Logger.warn(TAG,"Interstitial not loaded");
                return false;
            }
        } else {
            Logger.warn(TAG,"Can't display interstitial because it is null");
            return false;
        }
    }

    @Override
    public final boolean isRewarded() {
        return false;
    }

    @Override
    public final void release() {
        // After release, show() returns false until loadAd creates a new ad object.
        interstitialAd = null;
        System.gc();
    }

    /**
     * Maps the four known AdRequest error codes to short messages; any other code yields Unknown
     * error.
     */
    private static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                return "Internal error";
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                return "Invalid request";
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                return "Network Error";
            case AdRequest.ERROR_CODE_NO_FILL:
                return "No fill";
            default:
                return "Unknown error";
        }
    }
}
