/*
 * Serves Flurry native ads for one profile through the BaseAdaptor lifecycle, with the adaptor
 * itself acting as the FlurryAdNativeListener. The constructor fixes the API key and unit id,
 * using test values in test mode, and starts the Flurry Agent. prepareAd then builds the
 * FlurryAdNative with location, gender and age targeting and starts a session, loadAd fetches, and
 * onFetched or onError report the outcome to the listener. A private lock serializes prepareAd,
 * loadAd and getAdView, and failAlreadyReported limits fetch failures on the catch and onError
 * paths to one listener report per prepareAd.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.AdProfileUtils;
import com.calldorado.data.AdProfileModel;
import com.calldorado.data.ProfileData;
import com.calldorado.util.CalldoradoUtils;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.flurry.android.ads.FlurryAdTargeting;
import com.flurry.android.ads.FlurryGender;

import java.util.Calendar;

public class FlurryNativeLoader extends BaseAdaptor implements FlurryAdNativeListener {

    private final static String TAG = "i4J";
    /**
     * Guards flurryAdNative and adContainer2 inside the three synchronized methods; the Flurry
     * callbacks write adContainer2 without holding it.
     */
    private final Object lock = new Object();
    private FlurryAdNative flurryAdNative = null;
    private RelativeLayout adContainer2;
    /**
     * prepareAd resets this flag. It is set once a failure is forwarded from the loadAd catch or
     * from onError, so later failures there are not repeated. The null-loader path in loadAd
     * ignores it.
     */
    private boolean failAlreadyReported = false;

    public FlurryNativeLoader(Context context, AdProfileModel adProfileModel) {
        super(context, adProfileModel);

        providerName = "flurry";

        // Test ads follow the profile's test mode.
        adProfileModel.setTestAds(adProfileModel.isTestMode());
        // An invalid profile skips key and unit setup and the agent start; prepareAd later returns
        // early for the same profile.
        if (!adProfileModel.isValid()) {
            Logger.warn(TAG, "Flurry profile not valid!");
        } else {
            String apiKey;
            if (adProfileModel.isTestMode()) {
                apiKey = "YOUR_FLURRY_API_KEY";
            } else {
                apiKey = adProfileModel.getApiKey();
            }
            adProfileModel.setApiKey(apiKey);
            Logger.info(TAG, "API key: " + apiKey);

            if (adProfileModel.isTestMode()) {
                adProfileModel.setAdUnitId("aftercall_test");
            } else {
                adProfileModel.setAdUnitId(adProfileModel.getAdUnitId());
            }

            Logger.info(TAG, "AdUnitId: " + adProfileModel.getAdUnitId());

            CalldoradoApplication.getInstance(this.context);

            // Debug mode turns Flurry logging on and selects log level 0; otherwise logging is off
            // and the level is 5.
            boolean debug = CalldoradoApplication.getInstance(this.context).getClientConfig().isDebugMode();

            // The agent counts background sessions, captures uncaught exceptions and continues a
            // session for 10000 ms.
            FlurryAgent.Builder builder = new FlurryAgent.Builder()
                    .withListener(new FlurryAgentListener() {
                        @Override
                        public void onSessionStarted() {
                            Logger.debug(TAG, "Flurry onSessionStarted");
                        }
                    })
                    .withIncludeBackgroundSessionsInMetrics(true)
                    .withCaptureUncaughtExceptions(true)
                    .withContinueSessionMillis(10000)
                    .withLogLevel(debug ? 0 : 5)
                    .withLogEnabled(debug);

            // Initialize Flurry Analytics SDK
            builder.build(this.context, apiKey);

        }
    }

    @Override
    public final void loadAd(final Context context) {
        // Holding the lock keeps flurryAdNative stable while fetchAd runs against it.
        synchronized (lock) {
            // When fill is disabled, the request is answered as a forced no-fill through onError
            // with code 9001, and Flurry is never contacted.
            if (adProfile.isFillEnabled()) {
                if (adProfile.getApiKey() == null) {
                    listener.onAdFailed("API key is null");
                } else {
                    // prepareAd must already have created the native ad; otherwise the failure
                    // goes straight to stats and the listener.
                    if (flurryAdNative != null) {
                        try {
                            flurryAdNative.fetchAd();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error(TAG, "onAdFailed " + e.getMessage());
                            if (listener != null && !failAlreadyReported) {
                                StatsReceiver.reportEventWithDetail(context, "ad_failed", "flurry");
                                listener.onAdFailed(e.getMessage());
                                failAlreadyReported = true;
                            }
                        }
                    } else {
                        Logger.error(TAG, "onAdFailed loader is null");
                        StatsReceiver.reportEventWithDetail(context, "ad_failed", "flurry");
                        listener.onAdFailed("loader is null");
                    }
                }
            } else {
                onError(null, null, 9001);
            }
        }

    }


    @Override
    public final ViewGroup getAdView() {
        synchronized (lock) {
            return adContainer2;
        }

    }

    @Override
    public final void prepareAd() {
        synchronized (lock) {
            if (!adProfile.isValid()) {
                Logger.error(TAG, "Flurry profile not valid");
                return;
            }

            // A missing unit id or API key leaves flurryAdNative unchanged (null on a first call),
            // so a later loadAd then fails with "loader is null".
            if (!TextUtils.isEmpty(adProfile.getAdUnitId()) && adProfile.getApiKey() != null) {
                if (CalldoradoApplication.getInstance(context).getClientConfig().isDebugMode()) {
                    Logger.info(TAG, "Flurry adProfileModel = " + adProfile.toString());
                }
                flurryAdNative = new FlurryAdNative(context, adProfile.getAdUnitId());

                FlurryAdTargeting flurryAdTargeting = new FlurryAdTargeting();

                flurryAdTargeting.setEnableTestAds(adProfile.isTestMode());

                Location loc = AdProfileUtils.getLocation(context);
                if (loc != null) {
                    // Latitude and longitude are narrowed from double to float for Flurry.
                    flurryAdTargeting.setLocation((float) loc.getLatitude(), (float) loc.getLongitude());
                }

                String gender = null;
                // The "allInOne" profile supplies both gender and birthday, and it is fetched once
                // for each.
                ProfileData profileData = CalldoradoApplication.getInstance(context).getProfileStore().getProfile("allInOne");
                if (profileData != null) {
                    gender = profileData.gender;
                }

                if (!TextUtils.isEmpty(gender)) {
                    // Any non-empty value other than "male" or "female" is sent as UNKNOWN; an
                    // empty or missing gender sends nothing.
                    FlurryGender flurryGender = FlurryGender.UNKNOWN;
                    if (gender.equals("male")) {
                        flurryGender = FlurryGender.MALE;
                    } else if (gender.equals("female")) {
                        flurryGender = FlurryGender.FEMALE;
                    }
                    flurryAdTargeting.setGender(flurryGender);
                }

                Calendar calendar = null;
                profileData = CalldoradoApplication.getInstance(context).getProfileStore().getProfile("allInOne");
                if (profileData != null) {
                    String birthDate = profileData.birthday;
                    calendar = AdProfileUtils.parseBirthDate(birthDate);
                }

                int age = AdProfileUtils.getAgeInYears(calendar);
                // Age targeting is applied only when getAgeInYears returns something other than
                // -1.
                if (age != -1) {
                    flurryAdTargeting.setAge(age);
                }

                flurryAdNative.setTargeting(flurryAdTargeting);

                // Reset before the listener is attached, so this preparation can report one fetch
                // failure.
                failAlreadyReported = false;
                flurryAdNative.setListener(this);

                FlurryAgent.onStartSession(context);
            }
        }
    }

    @Override
    public void onFetched(FlurryAdNative flurryAdNative) {
        Logger.debug(TAG, "onAdLoaded  " + Thread.currentThread());

        StatsReceiver.reportEventWithDetail(context, "ad_loaded", "flurry");
        // An expired ad is dropped after "ad_loaded" has already been counted, and the listener is
        // never told.
        if (flurryAdNative.isExpired()) {
            return;
        }

        // The ad is bound into a FlurryNativeAd view. That view becomes the container that
        // getAdView returns and the view Flurry tracks.
        FlurryNativeAd flurryNativeAd = new FlurryNativeAd(context);
        flurryNativeAd.bindAd(flurryAdNative, 0);
        adContainer2 = flurryNativeAd;
        flurryAdNative.setTrackingView(adContainer2);

        loaded = true;
        listener.onAdLoaded();
    }

    @Override
    public void onError(FlurryAdNative flurryAdNative, FlurryAdErrorType flurryAdErrorType, int i) {
        // 9001 is the code loadAd uses when fill is disabled. It sends only "Forced no fill" to
        // the listener and skips logging, stats and error recording.
        if (i == 9001) {
            listener.onAdFailed("Forced no fill");
        } else {
            Logger.error(TAG,
                    "onError errorCode=" + i + ", adErrorType=" + flurryAdErrorType.toString() + ", adSpace=" + flurryAdNative.getAdSpace());
            // Every other error is recorded and counted as a waterfall no-fill, but only FETCH
            // errors reach the listener.
            addError(AdaptorStateBase.LoadError.ERROR_GENERIC);
            StatsReceiver.reportEventIfEnabled(context, "waterfall_nofill_error", null);
            CalldoradoUtils.sendFirebaseEvent(context, "waterfall_nofill_error",
                    CalldoradoUtils.EventType.crashlytics, adProfile == null ? "" : adProfile.getAdUnitId());

            switch (flurryAdErrorType) {
                case FETCH:
                    Logger.info(TAG, "response=" + loaded);
                    // Setting loaded on a FETCH failure means that any later FETCH error for this
                    // adaptor is ignored.
                    if (!loaded) {
                        loaded = true;
                        Logger.info(TAG, "failAlreadyReported=" + failAlreadyReported);
                        if (!failAlreadyReported) {
                            StatsReceiver.reportEventWithDetail(context, "ad_failed", "flurry");
                            if (flurryAdErrorType != null) {
                                listener.onAdFailed(flurryAdErrorType.toString());
                            } else {
                                listener.onAdFailed("FlurryAdErrorType is null");
                            }
                            failAlreadyReported = true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onShowFullscreen(FlurryAdNative flurryAdNative) {
        Logger.debug(TAG, "onShowFullscreen");
        StatsReceiver.reportEventWithDetail(context, "ad_show_fullscreen", "flurry");
    }

    @Override
    public void onCloseFullscreen(FlurryAdNative flurryAdNative) {
        Logger.debug(TAG, "onCloseFullscreen");
        StatsReceiver.reportEventWithDetail(context, "ad_close_fullscreen", "flurry");
    }

    @Override
    public void onAppExit(FlurryAdNative flurryAdNative) {
        Logger.debug(TAG, "onAppExit");
        StatsReceiver.reportEventWithDetail(context, "ad_app_exit", "flurry");
    }

    @Override
    public void onClicked(FlurryAdNative flurryAdNative) {
        // Each click is counted in stats and also sent as a Firebase "ad_clicked" event tagged
        // "clicked_Flurry".
        StatsReceiver.reportAdClick(context, "flurry");
        Logger.debug(TAG, "onAdClicked");
        CalldoradoUtils.sendFirebaseEvent(context, "ad_clicked",
                CalldoradoUtils.EventType.firebase, "clicked_" + "Flurry");
    }

    @Override
    public void onImpressionLogged(FlurryAdNative flurryAdNative) {
        Logger.debug(TAG, "onAdClicked");
        StatsReceiver.reportEventWithDetail(context, "ad_impression", "flurry");
    }

    @Override
    public void onExpanded(FlurryAdNative flurryAdNative) {
        Logger.debug(TAG, "onExpanded");
        StatsReceiver.reportEventWithDetail(context, "ad_expanded", "flurry");
    }

    @Override
    public void onCollapsed(FlurryAdNative flurryAdNative) {
        Logger.debug(TAG, "onCollapsed");
        StatsReceiver.reportEventWithDetail(context, "ad_collapsed", "flurry");
    }
}
