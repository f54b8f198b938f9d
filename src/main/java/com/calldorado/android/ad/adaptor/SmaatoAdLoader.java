/*
 * Serves Smaato banner ads to the shared adaptor base. prepareAd creates the banner view, parses
 * the numeric ad space and publisher ids, fixes the size and registers this object for load and
 * landing-page events. loadAd, which needs the view from prepareAd, adds location, gender, age and
 * name targeting from the stored "allInOne" profile and starts an asynchronous load. onReceiveAd
 * turns the result into a success or a no-fill or generic failure for the listener. Opening the
 * landing page counts as a click, and closing it hides the banner until getAdView shows it again.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calldorado.analytics.AnalyticsBroadcaster;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.AdProfileUtils;
import com.calldorado.data.AdProfileModel;
import com.calldorado.data.ProfileData;
import com.calldorado.util.CalldoradoUtils;
import com.smaato.soma.BannerView;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerStateListener;
import com.smaato.soma.BaseView;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.internal.requests.settings.UserSettings;

import java.util.Calendar;

public class SmaatoAdLoader extends BaseAdaptor implements AdListenerInterface, BannerStateListener {

    private final String tag = SmaatoAdLoader.class.getSimpleName();

    /**
     * Null until prepareAd runs; loadAd uses it without a null check.
     */
    private com.smaato.soma.BannerView adView = null;

    public SmaatoAdLoader(Context context, AdProfileModel adProfileModel) {
        super(context, adProfileModel);
        this.providerName = "smaato";
    }

    @Override
    public void onWillOpenLandingPage(BaseView view) {

        // Every call is counted as a click; there is no de-duplication.
        Logger.info(tag, "onAdClicked" + Thread.currentThread());
        StatsReceiver.reportAdClick(adView.getContext(), "smaato");
        CalldoradoUtils.sendFirebaseEvent(context, "ad_clicked", CalldoradoUtils.EventType.firebase, "clicked_"+"Smaato");

    }

    @Override
    public final void prepareAd() {
        adView = new BannerView(context);

        // Both ids stay 0 when test ads are enabled. A null or non-numeric id makes parseLong
        // throw, and the method reports the failure and returns before any settings or listeners
        // are applied, so the view will never call back.
        long adSpaceId = 0;
        long publisherId = 0;

        try {
            if (!adProfile.isTestAdsEnabled()) {
                adSpaceId = Long.parseLong(adProfile.getAdUnitId());
                publisherId = Long.parseLong(adProfile.getPublisherId());
            } else {


                Logger.warn(tag, "Using fixed adunitid and publisherid");
            }
        } catch (NumberFormatException e) {
            AnalyticsBroadcaster.broadcastWaterfallException(context, "SmaatoLoader", "setup()",  e.toString());

            Logger.info(tag, "AdUnitId: " + adProfile.getAdUnitId() + ",      publisherId: " + adProfile.getPublisherId());
            Logger.info(tag, "onAdFailed " + e.getMessage());
            StatsReceiver.reportEventWithDetail(context, "ad_failed", "smaato");
            listener.onAdFailed(e.getMessage());
            e.printStackTrace();
            return;
        }
        Logger.info(tag, "adSpaceId: " + adSpaceId + ", publisherId: " + publisherId);
        adView.getAdSettings().setAdspaceId(adSpaceId);
        adView.getAdSettings().setPublisherId(publisherId);

        String adSize = adProfile.getAdSize();
        // A null or empty size becomes a space because a switch on a null String throws
        // NullPointerException; the space matches no case and takes the default branch.
        if (adSize == null || adSize.length() == 0) {
            adSize = " ";
        }
        // Each known size name sets the matching dimension and a width and instanceCount pair, for
        // example "DEFAULT" gives 320 and 50.
        switch (adSize) {
            case "NOT_SET":
                adProfile.setAdSize("NOT_SET");
                adView.getAdSettings().setAdDimension(AdDimension.NOT_SET);
                adProfile.width = 1200;
                adProfile.instanceCount = 627;
                break;
            case "WIDESKYSCRAPER":
                adView.getAdSettings().setAdDimension(AdDimension.WIDESKYSCRAPER);
                adProfile.setAdSize("WIDESKYSCRAPER");
                adProfile.width = 0;
                adProfile.instanceCount = 0;
                break;
            case "DEFAULT":
                adProfile.setAdSize("DEFAULT");
                adView.getAdSettings().setAdDimension(AdDimension.DEFAULT);
                adProfile.width = 320;
                adProfile.instanceCount = 50;
                break;
            case "MEDIUMRECTANGLE":
                adView.getAdSettings().setAdDimension(AdDimension.MEDIUMRECTANGLE);
                adProfile.setAdSize("MEDIUMRECTANGLE");
                adProfile.width = 300;
                adProfile.instanceCount = 250;
                break;
            case "LEADERBOARD":
                adProfile.setAdSize("LEADERBOARD");
                adView.getAdSettings().setAdDimension(AdDimension.LEADERBOARD);
                adProfile.width = 728;
                adProfile.instanceCount = 90;
                break;
            case "SKYSCRAPER":
                adProfile.setAdSize("SKYSCRAPER");
                adView.getAdSettings().setAdDimension(AdDimension.SKYSCRAPER);
                adProfile.width = 120;
                adProfile.instanceCount = 600;
                break;
            // The two interstitial sizes leave width and instanceCount as they were.
            case "INTERSTITIAL_PORTRAIT":
                adView.getAdSettings().setAdDimension(AdDimension.INTERSTITIAL_PORTRAIT);
                adProfile.setAdSize("INTERSTITIAL_PORTRAIT");
                break;
            case "INTERSTITIAL_LANDSCAPE":
                adProfile.setAdSize("INTERSTITIAL_LANDSCAPE");
                adView.getAdSettings().setAdDimension(AdDimension.INTERSTITIAL_LANDSCAPE);
                break;
            default:
                adProfile.setAdSize("MEDIUMRECTANGLE");
                adView.getAdSettings().setAdDimension(AdDimension.MEDIUMRECTANGLE);
                adProfile.width = 300;
                adProfile.instanceCount = 250;
                break;

        }
        // The size is always forced to a medium rectangle afterwards
        adProfile.setAdSize("MEDIUMRECTANGLE");
        adView.getAdSettings().setAdDimension(AdDimension.MEDIUMRECTANGLE);
        adProfile.width = 300;
        adProfile.instanceCount = 250;

        // With auto reload off, a new banner is fetched only through loadAd; the ad listener feeds
        // onReceiveAd and the banner state listener feeds the landing-page callbacks.
        adView.setBackgroundColor(Color.TRANSPARENT);
        adView.setScalingEnabled(false);
        adView.setAutoReloadEnabled(false);
        adView.addAdListener(this);

        adView.setBannerStateListener(this);
    }

    @Override
    public final void loadAd(final Context context) {
        Logger.info(tag, "requestAd  " + Thread.currentThread());
        // A forced no fill goes straight to the listener, without addError or any stats event.
        if (adProfile.isFillAllowed()) {


            Location location = AdProfileUtils.getLocation(context);

            // A known location is sent as explicit latitude and longitude; otherwise the view is
            // left to update its location itself.
            if (location != null) {
                adView.getUserSettings().setLatitude(location.getLatitude());
                adView.getUserSettings().setLongitude(location.getLongitude());
            } else {
                adView.setLocationUpdateEnabled(true);
            }

            ProfileData data = CalldoradoApplication.getInstance(context).getProfileStore().getProfile("allInOne");
            String gender = null;
            if (data != null) {
                gender = data.gender;
            }
            // Matching is case-sensitive: "male" and "female" map to their values, any other
            // non-empty text such as "Male" sends UNSET, and an empty or missing gender sends
            // nothing.
            if (!TextUtils.isEmpty(gender)) {
                UserSettings.Gender gender1 = UserSettings.Gender.UNSET;
                if (gender.equals("male")) {
                    gender1 = UserSettings.Gender.MALE;
                } else if (gender.equals("female")) {
                    gender1 = UserSettings.Gender.FEMALE;
                }
                adView.getUserSettings().setUserGender(gender1);
            }


            ProfileData data1 = CalldoradoApplication.getInstance(context).getProfileStore().getProfile("allInOne");

            Calendar date = null;
            if (data1 != null) {
                date = AdProfileUtils.parseBirthDate(data1.birthday);
            }

            int age = (AdProfileUtils.getAgeInYears(date));
            // An age of -1 is skipped, so no age is sent when it cannot be worked out.
            if (age != -1) {
                adView.getUserSettings().setAge(age);
            }

            ProfileData data2 = CalldoradoApplication.getInstance(context).getProfileStore().getProfile("allInOne");
            String name = null;
            if (data2 != null) {
                name = data2.name;
            }
            // The profile name, if present, is sent as the keyword list.
            if (!TextUtils.isEmpty(name)) {
                adView.getUserSettings().setKeywordList(name);
            }


            try {
                adView.asyncloadNewBanner();
                // The banner is sized to wrap its content in width and 250 dp in height, converted
                // to pixels for this context.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        CalldoradoUtils.dpToPx(250, context));
                adView.setLayoutParams(params);
            } catch (Exception e) {
                AnalyticsBroadcaster.broadcastWaterfallException(context, tag, "requestAd()",  e.toString());

                e.printStackTrace();
                Logger.info(tag, "onAdFailed " + e.getMessage());
                StatsReceiver.reportEventWithDetail(context, "ad_failed", "smaato");
                listener.onAdFailed(e.getMessage());
            }
        } else {
            if (listener != null) {
                listener.onAdFailed("Forced nofill");
            }
        }
    }

    @Override
    public final ViewGroup getAdView() {
        Logger.info(tag, "getAdView  " + Thread.currentThread());
        if (null != adView) {
            // Visibility is restored because onWillCloseLandingPage hides the view with GONE.
            adView.setVisibility(View.VISIBLE);
        }
        return adView;
    }


    @Override
    public void onReceiveAd(AdDownloaderInterface banner, ReceivedBannerInterface exception) {
        // loaded is set for failures as well as successes.
        if (!loaded) {
            loaded = true;
        }
        if (exception.getStatus() == BannerStatus.SUCCESS) {
            Logger.info(tag, "onAdLoaded on thread = " + Thread.currentThread());
            StatsReceiver.reportEventWithDetail(context, "ad_loaded", "smaato");
            listener.onAdLoaded();
        } else {
            Logger.error(tag, "onAdFailed " +
                    "\nBanner.getErrorCode() = " + exception.getErrorCode() +
                    "\nBanner.getErrorMessage() = " + exception.getErrorMessage() +
                    "\nStatus = " + exception.getStatus());


            // The codes are compared by ordinal; only NETWORK_NO_FILL counts as no fill, and every
            // other code is recorded as generic and also sends the waterfall_nofill_error event
            // with the ad unit id, or an empty string if there is no profile.
            if (ErrorCode.NETWORK_NO_FILL.ordinal() == exception.getErrorCode().ordinal()) {
                addError(LoadError.ERROR_NO_FILL);
            } else {
                addError(LoadError.ERROR_GENERIC);

                StatsReceiver.reportEventIfEnabled(context, "waterfall_nofill_error", null);
                CalldoradoUtils.sendFirebaseEvent(context, "waterfall_nofill_error",
                        CalldoradoUtils.EventType.crashlytics, adProfile == null ? "" : adProfile.getAdUnitId());
            }
            StatsReceiver.reportEventWithDetail(context, "ad_failed", "smaato");
            // Each failed banner is passed to the listener; nothing here stops a repeat report.
            listener.onAdFailed(exception.getErrorMessage());
        }
    }

    @Override
    public void onWillCloseLandingPage(BaseView view) {
        Logger.info(tag, "onAdClosed" + Thread.currentThread());
        StatsReceiver.reportEventWithDetail(context, "ad_closed", "smaato");

        // Hiding the banner after the landing page closes keeps it off screen until getAdView is
        // called again.
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }
}
