/*
 * Wraps a Facebook native ad as one ad provider that a shared adaptor base drives in two steps.
 * prepareAd builds a new native ad object for the configured or test placement, and loadAd then
 * starts its asynchronous load. The SDK answers through the listener callbacks: onAdLoaded binds
 * the ad into a custom layout and reports success, while onError sorts the error into no fill or
 * generic and reports failure. The loaded and failureReported flags stop the listener from hearing
 * of a failure after a success or after an earlier failure. A lock covers the shared ad object and
 * the finished layout.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calldorado.analytics.AnalyticsBroadcaster;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.data.AdProfileModel;
import com.calldorado.util.CalldoradoUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

import java.util.Random;

public class FacebookAdLoader extends BaseAdaptor implements NativeAdListener {


    private final String tag = FacebookAdLoader.class.getSimpleName();

    /**
     * Held while prepareAd creates nativeAd, while loadAd starts loading it and while getAdView
     * reads adLayout.
     */
    private final Object lock = new Object();
    /**
     * Replaced on every prepareAd; onAdLoaded checks the callback's ad against this field, so
     * results from an older instance are dropped.
     */
    private com.facebook.ads.NativeAd nativeAd;
    /**
     * Cleared in prepareAd and set once a failure reaches the listener, so the paths that check it
     * report at most one failure per prepared request.
     */
    private boolean failureReported = false;
    /**
     * Stays null until onAdLoaded binds an ad, so getAdView returns null before then.
     */
    private RelativeLayout adLayout;

    public FacebookAdLoader(Context context, AdProfileModel adProfileModel) {
        super(context, adProfileModel);
        this.providerName = "facebook";
    }

    @Override
    public final void loadAd(Context context) {


        synchronized (lock) {
            // A forced no fill goes through onError with no ad, so it is classified, counted and
            // reported like an SDK failure.
            if (adProfile.isFillAllowed()) {
                // If prepareAd has not run, nativeAd is null: nothing is requested and no callback
                // follows, so prepareAd must come first.
                if (nativeAd != null) {
                    AnalyticsBroadcaster.broadcastFacebookWaterfallLog(context, "FacebookLoader", "requestAd()",  "start request");

                    try {
                        // The call only starts the load; the result arrives later in onAdLoaded or
                        // onError, which the listener set in prepareAd receives.
                        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        Logger.info(tag, "onAdFailed " + e.getMessage());
                        // Setting loaded here also stops onError and the failure branch of
                        // onAdLoaded from reporting a second failure.
                        if (!loaded) {
                            loaded = true;
                            StatsReceiver.reportEventWithDetail(context, "ad_failed", "facebook");
                            listener.onAdFailed(e.getMessage());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.info(tag, "onAdFailed " + e.getMessage());
                        // Other exceptions are guarded by failureReported and a null check on the
                        // listener instead of loaded.
                        if (listener != null && !failureReported) {
                            StatsReceiver.reportEventWithDetail(context, "ad_failed", "facebook");
                            listener.onAdFailed(e.getMessage());
                            failureReported = true;
                        }
                    }
                }
            } else {
                onError(null, new AdErrorCustom("Forced no fill"));
            }
        }
    }

    @Override
    public final ViewGroup getAdView() {
        synchronized (lock) {

            return adLayout;
        }
    }

    @Override
    public final void prepareAd() {

        Logger.info(tag, "size = " + (adProfile.getAdSize()));
        // Cleared so that a failure on this new request can be reported even if the previous one
        // already failed.
        failureReported = false;
        String placementId = adProfile.getAdUnitId();
        if (adProfile.isTestAdsEnabled()) {

            // Test ads use a randomly picked Facebook test placement type
            String[] test = new String[10];
            test[0] = "IMG_16_9_APP_INSTALL";
            test[1] = "IMG_16_9_LINK";
            test[2] = "VID_HD_16_9_46S_APP_INSTALL";
            test[3] = "VID_HD_16_9_46S_LINK";
            test[4] = "VID_HD_16_9_15S_APP_INSTALL";
            test[5] = "VID_HD_16_9_15S_LINK";

            test[6] = "VID_HD_9_16_39S_APP_INSTALL";
            test[7] = "VID_HD_9_16_39S_LINK";

            test[8] = "CAROUSEL_IMG_SQUARE_APP_INSTALL";
            test[9] = "CAROUSEL_IMG_SQUARE_LINK";
            // nextInt(10) returns 0 to 9, one index per entry; for example 3 makes the placement
            // "VID_HD_16_9_46S_LINK#" followed by the configured unit id.
            int i = new Random().nextInt(10);

            placementId = test[i] + "#" + placementId;
        }


        synchronized (lock) {
            nativeAd = new com.facebook.ads.NativeAd(context, placementId);
            nativeAd.setAdListener(this);
        }
    }

    private boolean clicked = false;

    /**
     * Reports a click only once until onLoggingImpression clears the flag, so repeated clicks on
     * the same impression count once.
     */
    @Override
    public void onAdClicked(Ad ad) {
        if (!clicked)
        {
            Logger.debug(tag, "onAdClicked");
            AnalyticsBroadcaster.broadcastFacebookWaterfallLog(context, "FacebookLoader", "onAdClickedEvent()",  "clicked on ad");


            StatsReceiver.reportAdClick(context, "facebook");
            CalldoradoUtils.sendFirebaseEvent(context, "ad_clicked", CalldoradoUtils.EventType.firebase, "clicked_"+"Facebook");

        }

        clicked = true;
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Logger.debug(tag, "onAdImpression");
        StatsReceiver.reportEventWithDetail(context, "ad_impression", "facebook");
        clicked = false;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {}

    @Override
    public void onAdLoaded(final Ad ad) {
        AnalyticsBroadcaster.broadcastFacebookWaterfallLog(context, "FacebookLoader", "onAdLoaded()",  "ad succes");

        Logger.debug(tag, "onAdLoaded  " + Thread.currentThread());
        StatsReceiver.reportEventWithDetail(context, "ad_loaded", "facebook");

        // A callback for any other ad object is dropped without calling the listener, although the
        // ad_loaded stat has already been sent.
        if (ad != nativeAd) {
            Logger.error(tag, "Ad not macthing request");
            return;
        } else {
            if (ad != null) {

                Logger.debug(tag, "ad=" + ad.toString() + ", native ad=" + nativeAd.toString());
            }
        }

        try {

            FacebookCdoNativeAd adChoice = null;
            // An "IMAGE" size builds the view with mode 0; every other size, null included, uses
            // mode 1.
            if ("IMAGE".equals(adProfile.getAdSize())) {
                Logger.info(tag, "IMAGE");
                adChoice = new FacebookCdoNativeAd(context, 0);
            } else {
                Logger.info(tag, "VIDEO");
                adChoice = new FacebookCdoNativeAd(context, 1);
            }

            adChoice.setClickZone(CalldoradoApplication.getInstance(context).getClientConfig().getClickZone());
            adChoice.selectLayout(adProfile.getLayoutType());
            adChoice.bindAd(nativeAd);
            adLayout = adChoice;
            Logger.debug(tag, "adHeight from face  " + adLayout.getHeight());
            // The width comes from the bound view and instanceCount is set to 250; any size other
            // than "IMAGE", such as null, is then stored as "VIDEO".
            adProfile.width = adChoice.getMyWidth();

            adProfile.instanceCount = 250;
            if (!"IMAGE".equals(adProfile.getAdSize())) {
                adProfile.setAdSize("VIDEO");
            }

            // Set before notifying the listener so a later onError no longer reports a failure.
            loaded = true;

            listener.onAdLoaded();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug(tag, "onAdFailed " + e.getMessage());
            // A failure while binding is reported only if nothing was reported before; an
            // exception thrown by the listener is swallowed.
            if (!loaded && !failureReported) {
                loaded = true;
                failureReported = true;
                StatsReceiver.reportEventWithDetail(context, "ad_failed", "facebook");
                try {
                    listener.onAdFailed("Exception " + e.getMessage());
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // The error object is used without a null check, so callers must pass one; its message may
        // be null.
        String mError = error.getErrorMessage();
        AnalyticsBroadcaster.broadcastFacebookWaterfallLog(context, "FacebookLoader", "onError()",  "ad error="+error.getErrorMessage());

        if (AdError.NO_FILL.getErrorCode() == error.getErrorCode()) {
            addError(LoadError.ERROR_NO_FILL);
        } else {
            addError(LoadError.ERROR_GENERIC);

            StatsReceiver.reportEventIfEnabled(context, "waterfall_nofill_error", null);
            CalldoradoUtils.sendFirebaseEvent(context, "waterfall_nofill_error",
                    CalldoradoUtils.EventType.crashlytics, adProfile == null ? "" : adProfile.getAdUnitId());
        }

        Logger.error(tag, "onAdFailed errorMessage = " + mError + ", errorCode = " + error.getErrorCode());

        if (ad != null) {
            Logger.error(tag, "onFailedToReceiveAd ad getPlacementId = " + ad.getPlacementId());
        }
        // Only the first outcome is reported; a null message reaches the listener as an empty
        // string.
        if (!loaded && !failureReported) {
            loaded = true;
            failureReported = true;
            StatsReceiver.reportEventWithDetail(context, "ad_failed", "facebook");
            if (mError != null) {
                try {
                    listener.onAdFailed(mError);
                } catch (Exception ignored) {
                }
            } else {
                listener.onAdFailed("");
            }
        }
    }
}
