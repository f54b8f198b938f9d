/*
 * Builds and loads a Google Mobile Ads publisher banner for one ad profile, as a DfpAdAdaptor
 * subclass. requestAd2 must run first: it creates the PublisherAdView, installs it as the
 * container, chooses the unit id and size (a fixed test unit with medium rectangle in test mode),
 * stores pixel width and height on the profile, and attaches the parent's ad listener. fetchAd
 * then builds a request through AdRequestFactory and loads it into that view, reporting a thrown
 * exception at most once through failureReported.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;

import com.calldorado.analytics.AnalyticsBroadcaster;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.Logger;
import com.calldorado.data.AdProfileModel;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * Using doubleclick for dfp.
 */

public class DfpBannerLoader extends DfpAdAdaptor {

    private final String tag = DfpBannerLoader.class.getSimpleName();
    private PublisherAdView publisherAdView;

    public DfpBannerLoader(Context context, AdProfileModel adProfileModel) {
        super(context, adProfileModel, "dfp");
        Logger.info(tag, toString());
    }

    @Override
    public final void requestAd2() {
        // A new view replaces the previous one on every call. Until this runs the field is null,
        // so loadAd in fetchAd throws and the exception is handled as a load failure.
        publisherAdView = new PublisherAdView(context);
        setContainer(publisherAdView);
        if (adProfile.isTestMode()) {
            publisherAdView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
            publisherAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        } else {
            // A null unit id is passed to the view as an empty string.
            publisherAdView.setAdUnitId(adProfile.getAdUnitId() != null ? adProfile.getAdUnitId() : "");

            if ("BANNER".equals(adProfile.getAdSize())) {
                publisherAdView.setAdSizes(AdSize.BANNER);
            } else {
                Logger.info(tag, "adProfileModel.getAdsize() = " + adProfile.getAdSize());
                // Every size string other than BANNER, including MEDIUM_RECTANGLE, is converted by
                // AdRequestFactory.parseAdSizes.
                publisherAdView.setAdSizes(AdRequestFactory.parseAdSizes(adProfile.getAdSize()));
            }
        }

        // The stored size follows the configured size string even in test mode, where the view
        // itself was forced to medium rectangle. For example, a test profile configured as BANNER
        // still gets 320x50 here, and an unknown size gets 0x0.
        if (adProfile.getAdSize().equals("MEDIUM_RECTANGLE")) {
            adProfile.width = 300;
            adProfile.height = 250;
        } else if (adProfile.getAdSize().equals("BANNER")) {
            adProfile.width = 320;
            adProfile.height = 50;
        } else {
            adProfile.width = 0;
            adProfile.height = 0;
        }

        // Reset so that this new load cycle can report one failure again.
        failureReported = false;

        publisherAdView.setAdListener(super.getAdListener());
    }

    /**
     * Unlike requestAd2, this lookup also knows NATIVE_MEDRECT and returns -1 rather than 0 for an
     * unknown size; heightForAdSize below follows the same pattern.
     */
    public static int widthForAdSize(String adSize) {
        switch (adSize) {
            case "MEDIUM_RECTANGLE":
                return 300;
            case "BANNER":
                return 320;
            case "NATIVE_MEDRECT":
                return 300;
            default:
        }

        return -1;
    }

    public static int heightForAdSize(String adSize) {
        switch (adSize) {
            case "MEDIUM_RECTANGLE":
                return 250;
            case "BANNER":
                return 50;
            case "NATIVE_MEDRECT":
                return 250;
            default:
        }

        return -1;
    }

    @Override
    public final void fetchAd(Context context) {
        AnalyticsBroadcaster.broadcastDfpWaterfallLog(context, "DFPLoader", "requestAd()", "start request");
        Logger.info(tag, "requestAd  " + Thread.currentThread());
        // Request type 0 from AdRequestFactory is cast to the publisher builder before it is
        // built.
        PublisherAdRequest adRequest = ((PublisherAdRequest.Builder) AdRequestFactory.createAdRequest(context, 0))
                .build();
        try {
            publisherAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(tag, "adFailed " + e.getMessage());
            // Only the first failure in each requestAd2 cycle reaches the stats and the listener.
            if (listener != null && !failureReported) {
                StatsReceiver.reportEventWithDetail(context, "ad_failed", "dfp");
                listener.onAdFailed(e.getMessage());
                failureReported = true;
            }
        }
    }

    @Override
    public String toString() {
        return "DFPLoader{" +
                "adSize='" + adProfile.getAdSize() + '\'' +
                ", adUnitId='" + adProfile.getAdUnitId() + '\'' +
                '}';
    }

}
