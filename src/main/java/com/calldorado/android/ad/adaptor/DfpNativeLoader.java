/*
 * Loads a unified native ad through the Google Mobile Ads AdLoader for one profile, and reports
 * its lifecycle to the listener, to stats and as broadcasts. requestAd2 builds the AdLoader, using
 * a fixed example unit in test mode, with handleNativeAd as the success path and an inline
 * AdListener for all other events. fetchAd then sends a request built by AdRequestFactory.
 * handleNativeAd wraps the ad in a NativeAdAdaptor view and installs it as the container, while
 * handleAdFailed maps numeric error codes to names. The listener callbacks share the adClosed
 * flag, and failureReported limits listener failures to one per requestAd2 from the build and
 * load-error paths.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.content.Intent;

import com.calldorado.analytics.AnalyticsBroadcaster;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.ui.debugDialogItems.DebugActivity;
import com.calldorado.data.AdProfileModel;
import com.calldorado.util.CalldoradoUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class DfpNativeLoader extends DfpAdAdaptor {

    // Encoded string table read by decodeString
    private static final byte[] ENCODED_STRINGS = {79, 71, 65, -34, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62,
            -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
    private static int decodeSeed = 126;

    private final String tag = DfpNativeLoader.class.getSimpleName();
    private UnifiedNativeAdView nativeAdView;
    private AdLoader adLoader;
    /**
     * These names replace the numeric Google error codes in listener failures, logs and
     * broadcasts; handleAdFailed chooses among them.
     */
    private final String internalErrorCode = "ERROR_CODE_INTERNAL_ERROR";
    private final String invalidRequestCode = "ERROR_CODE_INVALID_REQUEST";
    private final String networkErrorCode = "ERROR_CODE_NETWORK_ERROR";
    private final String noFillCode = "ERROR_CODE_NO_FILL";
    private final String dfpErrorLabel = "DFP Error";
    private final String forcedNoFillCode = "ERROR_CODE_FORCED_NO_FILL";
    /**
     * Holds the profile's ad size string from construction. It is passed to each NativeAdAdaptor
     * created in handleNativeAd.
     */
    private String profileName;

    public DfpNativeLoader(Context context, AdProfileModel adProfileModel) {
        super(context, adProfileModel, "dfpnative");
        Logger.info(tag, "dfp native constructor");
        profileName = adProfileModel.getAdSize();
    }

    @Override
    public final void requestAd2() {
        // In test mode a fixed example unit path replaces the profile's unit id.
        String adUnitToUse = adProfile.isTestMode() ? "/6499/example/native" : adProfile.getAdUnitId();
        failureReported = false;
        Logger.info(tag, "AdUnitToUse= " + adUnitToUse);
        try {
            adLoader = new AdLoader.Builder(context, adUnitToUse)
                    .forUnifiedNativeAd(ad -> handleNativeAd(ad))
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            // Clicks that arrive after a close are ignored. onAdClosed sets
                            // adClosed, and onAdImpression clears it again.
                            if (!adClosed) {
                                Logger.info(tag, "onAdClicked  " + Thread.currentThread());
                                StatsReceiver.reportAdClick(context, "dfpnative");
                                CalldoradoUtils.sendFirebaseEvent(context, "ad_clicked",
                                        CalldoradoUtils.EventType.firebase, "clicked_" + "DFP");
                                broadcastAdEvent("onAdClicked");

                            }

                        }

                        @Override
                        public void onAdClosed() {
                            if (!adClosed) {
                                Logger.info(tag, "onAdClosed  " + Thread.currentThread());
                                StatsReceiver.reportEventWithDetail(context, "ad_closed", "dfpnative");
                                broadcastAdEvent("onAdClosed");

                            }
                            // Set even when the ad was already closed, so clicks, opens and closes
                            // stay silent until the next impression.
                            adClosed = true;

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Logger.info(tag, "onAdFailedToLoad()    errorCode = " + errorCode);
                            handleAdFailed(errorCode);
                        }

                        @Override
                        public void onAdImpression() {
                            Logger.info(tag, "onAdImpression  " + Thread.currentThread());
                            broadcastAdEvent("onAdImpression");
                            StatsReceiver.reportEventWithDetail(context, "ad_impression", "dfpnative");
                            // A new impression turns click, open and close reporting back on.
                            adClosed = false;

                        }

                        @Override
                        public void onAdLeftApplication() {
                            Logger.info(tag, "onAdLeftApplication() " + Thread.currentThread());
                            StatsReceiver.reportEventWithDetail(context, "ad_app_exit", "dfpnative");
                            broadcastAdEvent("onAdLeftApplication");
                        }

                        @Override

                        public void onAdOpened() {
                            if (!adClosed) {
                                AnalyticsBroadcaster.broadcastDfpWaterfallLog(context, "DFPLoader", "onAdOpened()", "clicked on ad");
                                Logger.info(tag, "onAdOpened  " + Thread.currentThread());
                                broadcastAdEvent("onAdOpened");
                                // An open is also counted as a click, so it sends both an
                                // onAdOpened and an onAdClicked broadcast. The call goes to this
                                // anonymous listener's own onAdClicked.
                                onAdClicked();

                            }
                        }
                    }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.info(tag, "adFailed " + ex.getMessage());
            if (listener != null && !failureReported) {
                StatsReceiver.reportEventWithDetail(context, "ad_failed", "dfpnative");
                listener.onAdFailed(ex.getMessage());
                failureReported = true;
            }
        }
    }

    @Override
    public final void fetchAd(Context context) {
        Logger.info(tag, "requestFromBase");
        // Request type 1 from AdRequestFactory is cast to the plain AdRequest builder.
        AdRequest adRequest = ((AdRequest.Builder) AdRequestFactory.createAdRequest(context, 1)).build();
        // On a test device with a non-test profile, the load fails at once with the message "Test
        // device" and no live request is sent.
        if (adRequest != null && adRequest.isTestDevice(context) && !adProfile.isTestMode()) {
            if (listener != null) {
                listener.onAdFailed("Test device");
            }
            return;
        }

        // A null loader means requestAd2 never ran or its build threw; the listener then gets a
        // null message. This path and the catch below do not consult failureReported.
        if (adLoader == null || adRequest == null) {
            if (listener != null) {
                listener.onAdFailed(null);
            }
            return;
        }

        try {
            adLoader.loadAd(adRequest);

        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onAdFailed(null);
            }
        }
    }

    private void handleNativeAd(UnifiedNativeAd unifiedNativeAd) {
        Logger.info(tag, "onUnifiedNativeAdLoaded()  " + Thread.currentThread());
        // A fresh adaptor and view are built for every loaded ad, with initViews running before
        // populateAd fills the views.
        NativeAdAdaptor fNativeAdAdaptor = new NativeAdAdaptor(context, profileName);
        fNativeAdAdaptor.initViews();
        fNativeAdAdaptor.populateAd(unifiedNativeAd);
        nativeAdView = fNativeAdAdaptor.getNativeAdView();
        setContainer(nativeAdView);
        AnalyticsBroadcaster.broadcastDfpWaterfallLog(context, "DFPNativeLoader", "onAdLoaded()", "ad succes");
        StatsReceiver.reportEventWithDetail(context, "ad_loaded", "dfpnative");
        broadcastAdEvent("onAdLoaded");
        // Set before the listener is notified, so the listener sees this adaptor already marked as
        // loaded.
        loaded = true;
        listener.onAdLoaded();
    }

    /**
     * Shared by the listener callbacks: it becomes true after onAdClosed and false after
     * onAdImpression. It starts false, so events before any impression are reported.
     */
    private boolean adClosed = false;

    /**
     * Sends a broadcast with action com.sdk.event.ad and the event name in the adEvent extra. The
     * target package comes from a reflective call: decodeString produces a class name and a method
     * name from the byte table, and the no-argument method is invoked on context. Its String
     * result becomes the intent's package.
     */
    private void broadcastAdEvent(String adEvent) {
        try {
            Intent adEventIntent = new Intent();
            String packageName;
            try {
                byte classSeed = (byte) (ENCODED_STRINGS[5] - 1);
                Class<?> targetClass = Class.forName(decodeString(classSeed, (byte) -classSeed, ENCODED_STRINGS[38]));
                byte methodSeed = ENCODED_STRINGS[38];
                byte methodStart = (byte) -ENCODED_STRINGS[4];
                packageName = (String) targetClass.getMethod(decodeString(methodSeed, methodStart, (byte) (methodStart & 3)), (Class<?>[]) null)
                        .invoke(context, (Object[]) null);
            } catch (Throwable throwable) {
                // Reflection wraps failures thrown by the invoked method in
                // InvocationTargetException, so the underlying cause is rethrown when one is
                // present.
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
            adEventIntent.setPackage(packageName);
            adEventIntent.setAction("com.sdk.event.ad");
            adEventIntent.putExtra("adEvent", adEvent);
            context.sendBroadcast(adEventIntent);
        } catch (Throwable throwable) {
            // sneakyThrow rethrows the original throwable unchecked, so callers see it without a
            // wrapper and without a throws clause.
            throw sneakyThrow(throwable);
        }
    }

    private void handleAdFailed(int errorCode) {
        String errorCodeToBroadcast = null;
        // The fixed AdRequest codes map to their names, 99 maps to forced no-fill, and any other
        // code maps to the generic "DFP Error" label.
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorCodeToBroadcast = internalErrorCode;
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorCodeToBroadcast = invalidRequestCode;
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorCodeToBroadcast = networkErrorCode;
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorCodeToBroadcast = noFillCode;
                break;
            case 99:
                errorCodeToBroadcast = forcedNoFillCode;
                break;
            default:
                errorCodeToBroadcast = dfpErrorLabel;
                break;
        }
        // A network error, or any error when the profile enables debug failures, opens
        // DebugActivity at tab 5 with DFP as the failing provider. This happens only when the
        // client config is in debug mode.
        if (networkErrorCode.equals(errorCodeToBroadcast) || adProfile.isDebugFailEnabled()) {
            if (CalldoradoApplication.getInstance(context).getClientConfig().isDebugMode()) {
                Logger.warn(tag, "Showing debug activity network tab, skipping aftercall!!!");
                Intent intent = new Intent(context, DebugActivity.class);
                intent.putExtra("DEEPLINK_TAB_KEY", 5);
                intent.putExtra("DEEPLINK_TIMESTAMP_KEY", System.currentTimeMillis());
                intent.putExtra("DEEPLINK_PROVIDER_FAIL_KEY", "DFP");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
                context.startActivity(intent);
            }
        }

        AnalyticsBroadcaster.broadcastDfpWaterfallLog(context, "DFPLoader", "onAdFailedToLoad()", "Ad errorcode=" + errorCodeToBroadcast);
        Logger.error(tag, "onAdFailed errorCode = " + errorCodeToBroadcast);
        // Only the first failure per requestAd2 reaches stats and the listener; the waterfall log
        // above and the broadcast below run on every failure.
        if (!failureReported) {
            StatsReceiver.reportEventWithDetail(context, "ad_failed", "dfpnative");
            listener.onAdFailed(errorCodeToBroadcast);
            failureReported = true;
        }
        // The payload joins the raw code and its name, e.g.
        // "onAdFailedToLoad#3#ERROR_CODE_NO_FILL" for AdRequest.ERROR_CODE_NO_FILL, which is 3.
        broadcastAdEvent("onAdFailedToLoad#" + errorCode + "#" + errorCodeToBroadcast);

    }

    // Decodes a string from the encoded string table
    private static String decodeString(byte seed, short start, byte lengthKey) {
        // The result has 23 - 9 * lengthKey characters. The first byte is 103 - 6 * seed, and each
        // later byte is the previous one minus the next table byte minus 8, with the table read
        // from index start + 5 onward.
        int length = 23 - lengthKey * 9;
        int position = start + 4;
        int value = 103 - seed * 6;
        byte[] table = ENCODED_STRINGS;
        byte[] chars = new byte[length];
        int lastIndex = length - 1;
        int index;
        if (table == null) {
            value = lastIndex + -value - 8;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            chars[index] = (byte) value;
            position++;
            if (index == lastIndex) {
                // The String(byte[], int) constructor with high byte 0 maps each byte to one char,
                // so a negative byte becomes a char from 0x80 to 0xFF.
                return new String(chars, 0);
            }
            byte delta = table[position];
            index++;
            value = value + -delta - 8;
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable passes through unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
