/*
 * Wraps a Facebook InterstitialAd. loadAd builds the placement id, attaches a listener that
 * forwards SDK events to callback, listener and StatsReceiver, then starts the request. adLoaded
 * gates show(): it is cleared when a request starts, set on load and cleared again on dismissal.
 * interstitialState goes active at request start and on load, and inactive on error or dismissal.
 * loadAd must run first for show, isInvalidated or release to act on an ad, and release drops the
 * ad so isInvalidated then reports true.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.text.TextUtils;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.interfaces.AdCallback;
import com.calldorado.android.ad.interstitial.InterstitialAdBase;
import com.calldorado.data.AdProfileModel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Random;

/**
 * Facebook interstitial adaptor. Results go to both callback and listener when each is set,
 * and interstitialState tracks whether a request or loaded ad is live.
 */
public class FacebookInterstitialAdaptor extends InterstitialAdBase {

    private static final String TAG = "nYU";
    /**
     * True only between onAdLoaded and the next request or dismissal; show() checks it before
     * displaying.
     */
    private boolean adLoaded = false;
    private InterstitialAd interstitialAd;
    /**
     * Used only in test mode, where one entry is picked at random and prefixed to the placement
     * id.
     */
    private final String[] adTypes = new String[]{
            "IMG_16_9_APP_INSTALL",
            "IMG_16_9_LINK",
            "VID_HD_16_9_46S_APP_INSTALL",
            "VID_HD_16_9_46S_LINK",
            "VID_HD_16_9_15S_APP_INSTALL",
            "VID_HD_16_9_15S_LINK",
            "VID_HD_9_16_39S_APP_INSTALL",
            "VID_HD_9_16_39S_LINK",
            "CAROUSEL_IMG_SQUARE_APP_INSTALL",
            "CAROUSEL_IMG_SQUARE_LINK",
    };

    /**
     * Stores context, profile and callback in inherited fields; the listener is not set here and
     * may stay null.
     */
    public FacebookInterstitialAdaptor(final Context context, AdProfileModel adProfile, AdCallback adCallback) {
        super();

        this.context = context;
        this.adProfile = adProfile;
        this.callback = adCallback;
    }

    @Override
    public final void loadAd(final Context context) {
        String adUnitId;

        // Check for null ID
        adUnitId = adProfile.getAdUnitId();
        // A null id returns before any ad object is built, leaving interstitialAd and
        // interstitialState as they were. An empty id passes this check.
        if (adUnitId == null) {
            Logger.error(TAG, "Adunit ID is null for facebook interstitial. Not starting interstitial load.");
            return;
        }

        // Prefix a random ad type to the placement id
        if (adProfile.useTestAdUnit()) {
            // In test mode an empty id becomes a fixed placeholder before prefixing; outside test
            // mode an empty id is passed on unchanged.
            if (TextUtils.isEmpty(adUnitId)) {
                adUnitId = "YOUR_PLACEMENT_ID";
            }

            Random rand = new Random();
            // nextInt(adTypes.length) gives 0 to 9, so any of the ten entries can be chosen; index
            // 1 with id "123" yields "IMG_16_9_LINK#123".
            int randomPosition = rand.nextInt(adTypes.length);
            final String adType = adTypes[randomPosition];

            adUnitId = adType + "#" + adUnitId;
        }
        Logger.debug(TAG, "Facebook AdUnitId = " + adUnitId);

        // Create ad and set callbacks
        interstitialAd = new InterstitialAd(context, adUnitId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                Logger.debug(TAG, "onAdClicked");
                StatsReceiver.reportEventWithDetail(context, "ad_interstitial_click", "facebook");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.debug(TAG, "onAdLoaded");
                // Set before notifying, so a show() made from inside either notification finds the
                // ad ready.
                adLoaded = true;
                if (callback != null) {
                    callback.onAdLoaded();
                    StatsReceiver.reportEventWithDetail(context, "ad_interstitial_loaded", "facebook");
                    Logger.debug(TAG, "adControllerCallback is something");
                } else
                    Logger.debug(TAG, "adControllerCallback is null");

                if(listener != null) {
                    listener.onLoaded();
                    Logger.debug(TAG, "adInterface is something");
                } else
                    Logger.debug(TAG, "adInterface is null");

                // Keeps the state active, as it was already set active when the request started.
                interstitialState.setActive(true);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // callback receives the error message, while listener receives the numeric
                // error code.
                Logger.error(TAG, "onAdFailed errorCode = " + adError.getErrorCode() + ", message: " + adError.getErrorMessage());
                if (callback != null) {
                    callback.onAdFailed(adError.getErrorMessage());
                }
                if(listener != null) {
                    listener.onFailedToLoad(adError.getErrorCode());
                }
                StatsReceiver.reportEventWithDetail(context, "ad_interstitial_failed", "facebook");
                // adLoaded needs no reset here because it was cleared when the request started.
                interstitialState.setActive(false);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Logger.debug(TAG, "onInterstitialDismissed");

                // Only listener is told of the dismissal; callback is not called.
                if(listener != null) {
                    Logger.debug(TAG, "onInterstitialDismissed()   adInterface not null");
                    listener.onClosed();
                }
                StatsReceiver.reportEventWithDetail(context, "ad_interstitial_closed", "facebook");
                // After dismissal, show() only logs a warning until a new load completes.
                adLoaded = false;
                interstitialState.setActive(false);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Logger.debug(TAG, "onInterstitialDisplayed");
                StatsReceiver.reportEventWithDetail(context, "ad_interstitial_displayed", "facebook");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.debug(TAG, "onAdImpression");
                StatsReceiver.reportEventWithDetail(context, "ad_interstitial_impression", "facebook");
            }
        });

        // Start ad request
        adLoaded = false;
        interstitialState.setActive(true);
        interstitialAd.loadAd();
        Logger.debug(TAG, "Requesting facebook interstitial");
        StatsReceiver.reportEventWithDetail(context, "ad_interstitial_requested", "facebook");
    }

    @Override
    public final boolean show() {
        if (interstitialAd != null) {
            if (adLoaded) {
                interstitialAd.show();
                Logger.debug(TAG, "Showing Facebook interstitial");
            } else {
                Logger.warn(TAG, "Facebook interstitial not ready");
            }
        } else {
            Logger.error(TAG, "Facebook interstitial ad is null");
        }
        return true;
    }

    @Override
    public final boolean isInvalidated() {
        // With no ad object the ad counts as invalidated, so callers treat it as needing a new
        // load.
        return interstitialAd != null ? interstitialAd.isAdInvalidated() : true;
    }

    @Override
    public final void release() {
        // Nulling after destroy makes repeated release calls do nothing and makes isInvalidated
        // report true.
        if(interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
}
