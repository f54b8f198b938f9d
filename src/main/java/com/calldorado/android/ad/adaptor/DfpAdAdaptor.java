/*
 * Wraps a Google Mobile Ads request behind the BaseAdaptor interface. prepareAd and loadAd take a
 * shared lock and hand off to the subclass hooks requestAd2 and fetchAd. The SDK then reports back
 * through the single AdListener built by getAdListener, which records stats, sets the loaded flag
 * and notifies the base listener. Every listener event is also sent as an intent to a package that
 * is resolved at runtime. Two flags keep per-instance state: failureReported passes only one
 * failure to the listener, and ignoreEvents mutes clicks, opens and closes from a close until the
 * next impression.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.calldorado.analytics.AnalyticsBroadcaster;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.Logger;
import com.calldorado.data.AdProfileModel;
import com.calldorado.util.CalldoradoUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Base for DFP adaptors. Subclasses issue the request in requestAd2/fetchAd. They feed results
 * through getAdListener(), which turns SDK callbacks into stats, listener calls and
 * "com.sdk.event.ad" broadcasts.
 */
public abstract class DfpAdAdaptor extends BaseAdaptor {

    private static final String TAG = DfpAdAdaptor.class.getSimpleName();
    /**
     * This is static, so every instance reads the id passed to the most recently constructed
     * adaptor. Listener stats calls use the id kept per instance instead.
     */
    protected static String adUnitId;
    private static byte[] stringTable = null;
    private static int decodeSeed;
    /**
     * Label for code 99, the code loadAd passes for a disabled profile. Because it differs from
     * "ERROR_CODE_NO_FILL", a forced failure counts as ERROR_GENERIC and also emits the
     * waterfall_nofill_error events.
     */
    private final String forcedNoFillError = "ERROR_CODE_FORCED_NO_FILL";
    /**
     * Becomes true once the first failure has been passed to listener.onAdFailed. Later failures
     * are still logged, counted and broadcast, but the listener is not called again.
     */
    protected boolean failureReported;
    /**
     * Per-instance copy of the unit id, so stats stay tied to this adaptor even after a newer
     * adaptor overwrites the static adUnitId.
     */
    private final String instanceAdUnitId;
    /**
     * Created on first use by getAdListener. loadAd can only report a forced failure through it
     * once it exists.
     */
    private AdListener adListener;
    /**
     * Returned by getAdView. onAdLoaded marks the ad loaded only when this is non-null, so a
     * subclass must call setContainer before the SDK reports a load.
     */
    private ViewGroup container;
    /**
     * Set true by onAdClosed and cleared by onAdImpression. Only the click, open and close
     * handlers check it.
     */
    private boolean ignoreEvents = false;
    /**
     * Guards prepareAd, loadAd and getAdView. setContainer and the listener callbacks do not take
     * it.
     */
    private final Object lock = new Object();

    static {
        initStringTable();
    }

    public DfpAdAdaptor(Context context, AdProfileModel adProfile, String adUnitId) {
        super(context, adProfile);
        failureReported = false;
        this.adUnitId = adUnitId;
        this.instanceAdUnitId = adUnitId;
        // The ad unit id also serves as the provider name the base class reports.
        providerName = adUnitId;
    }

    @Override
    public final ViewGroup getAdView() {
        synchronized (lock) {
            return container;
        }
    }

    @Override
    public final void prepareAd() {
        // Subclass requestAd2 runs while holding lock, so getAdView and loadAd on other threads
        // wait until it returns.
        synchronized (lock) {

            requestAd2();
        }
    }

    public abstract void requestAd2();

    /**
     * Builds the listener lazily without locking, so two threads calling this at the same time
     * could each create one. After that, every call returns the same instance.
     */
    protected final AdListener getAdListener() {
        if (adListener == null) {
            adListener = new AdListener() {
                @Override
                public final void onAdClicked() {
                    if (!ignoreEvents) {
                        Logger.debug(TAG, "onAdClicked  "+Thread.currentThread());
                        StatsReceiver.reportAdClick(context, instanceAdUnitId);
                        CalldoradoUtils.sendFirebaseEvent(context, "ad_clicked", CalldoradoUtils.EventType.firebase, "clicked_" + "DFP");
                        broadcastAdEvent(DfpAdAdaptor.this, "onAdClicked");
                    }

                }

                @Override
                public final void onAdClosed() {

                    if (!ignoreEvents) {
                        Logger.debug(TAG, "onAdClosed  "+Thread.currentThread());
                        StatsReceiver.reportEventWithDetail(context, "ad_closed", instanceAdUnitId);
                        broadcastAdEvent(DfpAdAdaptor.this, "onAdClosed");
                    }
                    // Set even when the close itself was ignored, so later clicks, opens and
                    // closes stay muted until the next impression.
                    ignoreEvents = true;
                }

                @Override
                public final void onAdFailedToLoad(int errorCode) {

                    String errorType;
                    // Maps the SDK error code to a label. Code 99 is the forced failure from
                    // loadAd, and any code not listed becomes "DFP Error".
                    switch (errorCode) {
                        case 99:
                            errorType = forcedNoFillError;
                            break;
                        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                            errorType = "ERROR_CODE_INTERNAL_ERROR";
                            break;
                        case AdRequest.ERROR_CODE_INVALID_REQUEST:
                            errorType = "ERROR_CODE_INVALID_REQUEST";
                            break;
                        case AdRequest.ERROR_CODE_NETWORK_ERROR:
                            errorType = "ERROR_CODE_NETWORK_ERROR";
                            break;
                        case AdRequest.ERROR_CODE_NO_FILL:
                            errorType = "ERROR_CODE_NO_FILL";
                            break;
                        default:
                            errorType = "DFP Error";
                            break;
                    }
                    // Only a real no-fill is recorded as ERROR_NO_FILL. Internal, invalid-request,
                    // network, forced and unknown errors all become ERROR_GENERIC plus the
                    // waterfall_nofill_error stat and Firebase event.
                    if ("ERROR_CODE_NO_FILL".equals(errorType)) {
                        addError(LoadError.ERROR_NO_FILL);
                    } else {
                        addError(LoadError.ERROR_GENERIC);
                        StatsReceiver.reportEventIfEnabled(context, "waterfall_nofill_error", null);

                        // A null profile sends an empty name instead of throwing.
                        CalldoradoUtils.sendFirebaseEvent(context, "waterfall_nofill_error", CalldoradoUtils.EventType.crashlytics, adProfile == null? "": adProfile.getName());
                    }

                    AnalyticsBroadcaster.broadcastDfpWaterfallLog(context, "DFPLoader", "onAdFailedToLoad()", "Ad errorcode=" + errorType);
                    Logger.error(TAG, "onAdFailed errorCode = " + errorType);
                    if (!failureReported) {
                        StatsReceiver.reportEventWithDetail(context, "ad_failed", instanceAdUnitId);
                        listener.onAdFailed(errorType);
                        failureReported = true;
                    }
                    // Carries both the raw code and the label. For example, a disabled profile
                    // broadcasts "onAdFailedToLoad#99#ERROR_CODE_FORCED_NO_FILL".
                    broadcastAdEvent(DfpAdAdaptor.this, "onAdFailedToLoad#" + errorCode + "#" + errorType);
                }

                @Override
                public final void onAdImpression() {
                    Logger.debug(TAG, "onAdImpression  "+Thread.currentThread());
                    broadcastAdEvent(DfpAdAdaptor.this, "onAdImpression");
                    StatsReceiver.reportEventWithDetail(context, "ad_impression", instanceAdUnitId);
                    // An impression re-enables click, open and close handling that an earlier
                    // close had muted.
                    ignoreEvents = false;
                }

                @Override
                public final void onAdLeftApplication() {
                    Logger.debug(TAG, "onAppExit "+Thread.currentThread());
                    StatsReceiver.reportEventWithDetail(context, "ad_app_exit", instanceAdUnitId);
                    broadcastAdEvent(DfpAdAdaptor.this, "onAdLeftApplication");
                }

                @Override
                public final void onAdLoaded() {
                    AnalyticsBroadcaster.broadcastDfpWaterfallLog(context, "DFPLoader", "onAdLoaded()", "Ad succes");
                    Logger.info(TAG, "onAdLoaded  "+Thread.currentThread());
                    StatsReceiver.reportEventWithDetail(context, "ad_loaded", instanceAdUnitId);
                    // Without a container the load is counted and broadcast, but loaded stays
                    // false and the listener is not told.
                    if (getAdView() != null) {
                        loaded = true;
                        listener.onAdLoaded();
                    }
                    broadcastAdEvent(DfpAdAdaptor.this, "onAdLoaded");
                }

                @Override
                public final void onAdOpened() {
                    if (!ignoreEvents) {
                        AnalyticsBroadcaster.broadcastDfpWaterfallLog(context, "DFPLoader", "onAdOpened()", "clicked on ad");
                        Logger.debug(TAG, "onAdOpened  "+Thread.currentThread());
                        broadcastAdEvent(DfpAdAdaptor.this, "onAdOpened");
                        // An open also runs the full click path (stats, Firebase event and a
                        // second broadcast), so a single open produces both an onAdOpened and an
                        // onAdClicked event.
                        onAdClicked();
                    }

                }
            };
        }
        return adListener;
    }


    /**
     * Called by loadAd while the lock is held, and only when the profile exists and is enabled.
     */
    public abstract void fetchAd(Context context);

    @Override
    public final void loadAd(Context context) {
        synchronized (lock) {
            // A missing or disabled profile skips the request and reports forced failure 99
            // instead, but only if getAdListener has already created the listener.
            if (adProfile != null && adProfile.isEnabled()) {
                fetchAd(context);
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(99);
            }
        }
    }

    public final void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Sends action "com.sdk.event.ad" with extra "adEvent" to one package. That package comes from
     * a method found by reflection and invoked on the adaptor's context. Any failure propagates
     * unchecked to the listener callback that called it.
     */
    static void broadcastAdEvent(DfpAdAdaptor adaptor, String event) {
        try {
            Intent intent = new Intent();
            Context context = adaptor.context;
            String packageName;
            // The target package is resolved through reflection on names kept in the encoded table
            try {
                byte classSeed = (byte) (stringTable[8] - 1);
                Class<?> targetClass = Class.forName(decode(classSeed, classSeed, classSeed));
                byte methodSeed = stringTable[38];
                packageName = (String) targetClass.getMethod(decode(methodSeed, methodSeed, methodSeed), (Class<?>[]) null).invoke(context, (Object[]) null);
            } catch (Throwable e) {
                // Unwraps the reflection wrapper so the caller sees the underlying exception.
                // Failures without a cause, such as a missing class, are rethrown as they are.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Setting the package limits delivery to receivers in that package.
            intent.setPackage(packageName);
            intent.setAction("com.sdk.event.ad");
            intent.putExtra("adEvent", event);
            adaptor.context.sendBroadcast(intent);
        } catch (Throwable thrown) {
            // Rethrows checked exceptions without wrapping them and without declaring them.
            throw rethrow(thrown);
        }
    }

    // Rebuilds a string from the encoded table; the seeds select its length, first character and offset
    private static String decode(byte lengthSeed, int valueSeed, byte offsetSeed) {
        // Length and starting character come from the seeds. Each later character is the previous
        // one plus table[index] - 8, reading forward from the offset.
        int index = 26 - offsetSeed * 22;
        byte[] table = DfpAdAdaptor.stringTable;
        int length = lengthSeed * 9 + 14;
        int value = 103 - valueSeed * 6;
        byte[] chars = new byte[length];
        int position;
        if (table == null) {
            value = value + length - 8;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            chars[position] = (byte) value;
            if (++position == length) {
                // This constructor puts each byte in the low half of a char with a zero high byte.
                return new String(chars, 0);
            }
            value = value + table[index] - 8;
            index++;
        }
    }

    private static void initStringTable() {
        stringTable = new byte[]{49, 68, -51, -42, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7,
                27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        decodeSeed = 250;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the erased type T is unchecked, so a checked exception passes through.
        // Returning RuntimeException lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
