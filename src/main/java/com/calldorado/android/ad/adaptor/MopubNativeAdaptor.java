/*
 * Loads a MoPub native ad and renders it into a RelativeLayout container that getAdView returns.
 * prepareAd must run first: it creates the MoPubNative request object with a network listener and
 * the MopubNativeAd renderer wrapper, and resets the failure flag. loadAd then initializes the
 * MoPub SDK, and requestNativeAd makes the request from the initialization callback. On load the
 * ad view is created, rendered and placed in the container, and errors go through onNativeError.
 * The adFailed flag keeps the guarded failure paths from reporting more than once, and the clicked
 * flag limits click stats to one per impression.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.AdProfileUtils;
import com.calldorado.data.AdProfileModel;
import com.calldorado.util.CalldoradoUtils;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;

public class MopubNativeAdaptor extends BaseAdaptor {

    private final String logTag = MopubNativeAdaptor.class.getSimpleName();
    /**
     * Set once a failure has been reported; the guarded failure paths return early while it is
     * true, and prepareAd clears it.
     */
    private boolean adFailed = false;
    private PersonalInfoManager personalInfoManager;
    private MopubNativeAd mopubNativeAd;
    private MoPubNative mopubNative;
    /**
     * True after a click has been counted; each impression resets it.
     */
    private boolean clicked = false;
    /**
     * Created once in the constructor and reused, so getAdView returns the same container view
     * across loads.
     */
    private RelativeLayout adContainerView;
    private String adUnitId;

    /**
     * adProfile must not be null, because it is dereferenced for the test mode check; the chosen
     * id is used for both the SDK configuration and the native request.
     */
    public MopubNativeAdaptor(Context context, AdProfileModel adProfile) {
        super(context, adProfile);
        providerName = "mopubnative";
        this.adContainerView = new RelativeLayout(context);
        // test id when the profile is in test mode
        adUnitId = adProfile.isTestMode() ? "11a17b188668469fb0412708c3d16813" : adProfile.getAdUnitId();

    }

    private void requestNativeAd() {
        Logger.debug(logTag, "Mopub SDK initialized. " +
                "     shouldShowConsentDialog() = " +
                (personalInfoManager != null && personalInfoManager.shouldShowConsentDialog()));
        // The request is made only after loadAd has assigned personalInfoManager; while it is null
        // nothing is requested and no failure is reported.
        if (personalInfoManager != null) {

            Location location = AdProfileUtils.getLocation(context);
            RequestParameters requestParameters = new RequestParameters.Builder()
                    .location(location)
                    .build();
            try {
                // If prepareAd has not run, mopubNative is null and this throws, which the catch
                // below reports as a failure.
                mopubNative.makeRequest(requestParameters);
            } catch (Exception ee) {
                ee.printStackTrace();
                Logger.debug(logTag, "onAdFailed " + ee.getMessage());
                // A failure is reported to a non-null listener only once until prepareAd resets
                // adFailed.
                if (listener != null) {
                    if (!adFailed) {
                        StatsReceiver.reportEventWithDetail(context, "ad_failed", "mopubnative");
                        listener.onAdFailed(ee.getMessage());

                        adFailed = true;
                    }
                }
            }
        }
    }

    @Override
    public final void prepareAd() {
        MoPubNative.MoPubNativeNetworkListener moPubNativeNetworkListener
                =
                new MoPubNative.MoPubNativeNetworkListener() {
                    @Override
                    public final void onNativeLoad(final NativeAd nativeAd) {
                        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                            @Override
                            public final void onClick(View view) {
                                // Clicks are counted once per impression: impression, click, click
                                // reports one click, and a later impression resets the flag so the
                                // next click is reported again.
                                if (!clicked) {
                                    Logger.debug(logTag, "onAdClicked  " + Thread.currentThread());
                                    StatsReceiver.reportAdClick(context, "mopubnative");
                                    CalldoradoUtils.sendFirebaseEvent(context, "ad_clicked",
                                            CalldoradoUtils.EventType.firebase,
                                            "clicked_" + "Mopub");
                                }
                                clicked = true;


                            }

                            @Override
                            public final void onImpression(View view) {
                                Logger.info(logTag, "onAdImpression");
                                StatsReceiver.reportEventWithDetail(context, "ad_impression", "mopubnative");
                                clicked = false;
                            }
                        });

                        Logger.info(logTag, "onNativeLoad  " + Thread.currentThread());
                        StatsReceiver.reportEventWithDetail(context, "ad_loaded", "mopubnative");

                        try {
                            // mopubNativeAd is set by prepareAd together with mopubNative, so
                            // rendering proceeds only after setup; otherwise the listener is told
                            // the load failed with a null message.
                            if (mopubNativeAd != null) {
                                Logger.debug(logTag, "rendering mopub native ad");
                                // The container fills the parent width and wraps the ad's height.
                                adContainerView.setLayoutParams
                                        (
                                                new FrameLayout.LayoutParams(
                                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                                )
                                        );
                                View adView = nativeAd.createAdView(context, adContainerView);
                                nativeAd.renderAdView(adView);
                                nativeAd.prepare(adView);
                                // Old children are removed first, so a new load replaces the
                                // previous ad instead of stacking below it.
                                adContainerView.removeAllViews();
                                adContainerView.addView(adView);
                                listener.onAdLoaded();
                            } else {
                                listener.onAdFailed(null);
                            }
                            loaded = true;
                        } catch (Exception ee) {
                            ee.printStackTrace();
                            Logger.info(logTag, "onAdFailed " + ee.getMessage());
                            // Reported only if nothing was marked loaded or failed yet. For
                            // example, an exception from listener.onAdLoaded happens before loaded
                            // is set, so it is reported here, and both flags are then set to block
                            // further reports.
                            if ((!loaded) && (!adFailed)) {
                                loaded = true;
                                adFailed = true;
                                StatsReceiver.reportEventWithDetail(context, "ad_failed", "mopubnative");
                                // Exceptions from the listener itself, including a null listener,
                                // are swallowed so the load callback does not throw.
                                try {
                                    listener.onAdFailed("Exception " + ee.getMessage());
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }

                    @Override
                    public final void onNativeFail(NativeErrorCode errorCode) {
                        Logger.debug(logTag, "onNativeFail");
                        onNativeError(errorCode);
                    }
                };

        // The listener above is bound to this request object; a non-null mopubNative later tells
        // onNativeError that preparation took place.
        mopubNative = new MoPubNative(context, adUnitId, moPubNativeNetworkListener);
        mopubNativeAd = new MopubNativeAd(context, mopubNative);
        mopubNativeAd.setupRenderer(com.calldorado.android.R.layout.cdo_mopub_native);
        adFailed = false;
    }

    @Override
    public final ViewGroup getAdView() {
        Logger.debug(logTag, "getAdView  " + Thread.currentThread());
        return adContainerView;
    }

    private void onNativeError(NativeErrorCode errorCode) {
        Logger.debug(logTag, "onAdFailed  " + Thread.currentThread());
        // Without a prepared mopubNative the failure is reported as Forced nofill and no stats
        // event is sent. Otherwise an ad_failed event is sent, and the error code text, or a fixed
        // message for a null code, goes to the listener.
        if (mopubNative == null) {
            if (adFailed) {
                return;
            }
            listener.onAdFailed("Forced nofill");
        } else {
            Logger.info(logTag, "MopubNative onAdFailed");
            if (adFailed) {
                return;
            }
            StatsReceiver.reportEventWithDetail(context, "ad_failed", "mopubnative");
            if (errorCode != null) {
                listener.onAdFailed(errorCode.toString());
                Logger.info(logTag, "onAdFailed errorCode = " + errorCode.toString());
            } else {
                listener.onAdFailed("MoPubNativeErrorCode is null");
            }
        }
        // Reached only when a report was made, so later failures stay silent until prepareAd runs
        // again.
        adFailed = true;
    }

    @Override
    public final void loadAd(final Context context) {
        Logger.debug(logTag, "requestAd  " + Thread.currentThread());
        // For a disabled profile onNativeError(null) runs instead: after prepareAd it reports
        // MoPubNativeErrorCode is null, and before prepareAd it reports Forced nofill.
        if (adProfile.isEnabled()) {
            SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(adUnitId).build();
            // The native request is made from the initialization completion callback, not directly
            // here.
            MoPub.initializeSdk(context, sdkConfiguration, () ->
                    requestNativeAd()
            );
            // personalInfoManager must be non-null for requestNativeAd to make the request.
            personalInfoManager = MoPub.getPersonalInformationManager();
        } else {
            Logger.debug(logTag, "not requesting due to settings");
            onNativeError(null);
        }
    }
}
