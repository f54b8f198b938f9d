/*
 * Turns several optional partner SDKs on or off, depending on a ClientConfig's per-partner enabled
 * flags and on whether the user's accepted conditions contain every condition that partner
 * requires. Each public entry point works the same way: check the flag, conditions and platform,
 * then start the partner and log. Some partners are started through direct APIs (InsightCore,
 * SDKFactory), others only by reflection on classes loaded by name, with names and parameter types
 * built by decodeBytes and decodeString from static tables that the static initializer fills. When
 * a gate fails, the partner is switched off and the failing inputs are logged. Static counters
 * flowState and flowIndex are shared by every instance and advanced by most methods, and their
 * parity chooses between branches. initCuebiq must set cuebiqClass before
 * callCuebiqPermissionsResult or disableCuebiq can do anything, and initTutela registers
 * sdkReceiver, which removes itself after its first broadcast.
 */
package com.calldorado.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import config.InsightSettings;

import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.analytics.StatsTracker;
import com.calldorado.sdk.framework.SDKFactory;
import com.jalralin.InsightCore;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Set;

/**
 * One instance holds one Context and one ClientConfig; its aaid and cuebiqClass fields carry state
 * from initTutela and initCuebiq into later calls on the same instance.
 */
public class ThirdPartyLibraries {
    /**
     * Advertising id handed to initTutela and read later by sdkReceiver; initTutela always
     * overwrites it before registering the receiver, so the empty default is never what the
     * receiver sees.
     */
    private String aaid = "";
    private final Context context;
    /**
     * Loaded by initCuebiq once the class is found; while it is null, callCuebiqPermissionsResult
     * and disableCuebiq skip all reflection and return quietly.
     */
    private Class cuebiqClass;
    private static final String TAG = ThirdPartyLibraries.class.getSimpleName();
    private ClientConfig clientConfig;

    public ThirdPartyLibraries(Context context, ClientConfig clientConfig) {
        this.context = context;
        this.clientConfig = clientConfig;
    }

    /**
     * One-shot listener for the deployment-key broadcast that initTutela registers. On success it
     * passes the advertising id to the SDK, fetching it first if initTutela was given null;
     * whatever the outcome, it unregisters itself.
     */
    private final BroadcastReceiver sdkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                SDKFactory.getTheSDK();
                // The extra defaults to false, so a broadcast that lacks it is treated as a failed
                // initialisation and no id is set.
                boolean isSuccess = intent.getBooleanExtra("SdkDeploymentKeyStatusExtra", false);
                if (isSuccess) {
                    Logger.info(TAG, "Tutela SDK successfully initialized. Setting ID");
                    // aaid is null only when initTutela was called with null; the id is then
                    // looked up asynchronously and set from the callback, after this onReceive has
                    // already returned.
                    if (aaid == null) {
                        new AdvertisingIdTask(context, new AdvertisingIdTask.Callback() {
                            @Override
                            public void onResult(String aaid) {
                                // context here is the onReceive parameter captured by the
                                // callback, checked again because the callback runs later on
                                // another path.
                                if (context != null) {
                                    SDKFactory.getTheSDK().setAaid(aaid, context);
                                }
                            }
                        }).execute();
                    } else {
                        // An id is already known, so it is set at once, against the application
                        // context.
                        SDKFactory.getTheSDK().setAaid(aaid, context.getApplicationContext());
                    }
                } else {
                    Logger.info(TAG, "Tutela SDK not successfully initialized.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Placed after the try/catch so the receiver is removed even when handling throws,
            // which keeps later broadcasts from setting the id twice.
            SDKFactory.getTheSDK().unRegisterReceiver(context, sdkReceiver);
        }
    };

    /**
     * Character table that decodeString slices with an offset and length; filled by
     * initEncodedChars.
     */
    private static char[] encodedChars = null;
    /**
     * Byte table that decodeBytes walks and from which reflective name seeds are read; filled by
     * initEncodedBytes.
     */
    private static byte[] encodedBytes = null;
    /**
     * Base value for every reflective name mask; set to 179 in initEncodedBytes, so decodeMask & 5
     * is 1 and decodeMask & 2 is 2.
     */
    private static int decodeMask;
    /**
     * Shared counters, always kept in 0..127 by the % 128 updates, whose parity picks branches in
     * the methods below.
     */
    private static int flowState = 1;
    private static int flowIndex = 0;

    static {
        // Tables are filled once at class load, before any instance method can call a decoder that
        // reads them.
        initEncodedChars();
        initEncodedBytes();
        int step = flowState + 63;
        flowIndex = step % 128;
        if ((step % 2 != 0 ? 28 : 37) != 37) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable t) {
                throw t;
            }
        }
    }

    /**
     * Replaces the char table that decodeString reads; package-private, so it can be re-run from
     * within the package.
     */
    static void initEncodedChars() {
        encodedChars = new char[]{};
    }

    /**
     * Fills the byte table and sets decodeMask; both must be in place before any mask is derived
     * or any decodeBytes call reads the table.
     */
    private static void initEncodedBytes() {
        int step = flowState + 123;
        flowIndex = step % 128;
        int parity = step % 2;
        encodedBytes = new byte[]{};
        decodeMask = 179;
        int step2 = flowIndex + 91;
        flowState = step2 % 128;
        int parity2 = step2 % 2;
    }

    /**
     * Returns CalldoradoUtils.isClassPresent for the literal class name unchanged, only advancing
     * the counters around the lookup.
     */
    public static boolean isPartnerClassPresent() {
        int step = flowState + 53;
        flowIndex = step % 128;
        int parity = step % 2;
        boolean present = CalldoradoUtils.isClassPresent("");
        int step2 = flowState + 81;
        flowIndex = step2 % 128;
        int parity2 = step2 % 2;
        return present;
    }

    /**
     * Starts or stops the partner behind InsightCore. With the P3 flag set and all P3 conditions
     * accepted, it initialises the core with the application context and, once the core reports
     * itself initialised, switches on the five services (connectivity test, coverage mapper,
     * voice, app usage, traffic analyzer), each one only if it is currently off. Any exception in
     * that path is printed and swallowed. Otherwise, an already-initialised core has all five
     * services switched off, and an uninitialised one only gets a warning.
     */
    public final void updateP3() {
        int step = flowState + 119;
        flowIndex = step % 128;
        int parity = step % 2;
        boolean isP3Enabled;
        if (parity != 0) {
            isP3Enabled = clientConfig.isP3Enabled();
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable t) {
                throw t;
            }
        } else {
            isP3Enabled = clientConfig.isP3Enabled();
        }
        // Both gates must hold; for example, accepted conditions that miss even one P3 condition
        // send the call down the deactivation path.
        if (isP3Enabled && CalldoradoUtils.containsAllPermissions(clientConfig.getAcceptedConditions(), clientConfig.getP3Conditions())) {
            try {
                // The application context is used so the core does not keep the caller's possibly
                // short-lived context.
                InsightCore.init(context.getApplicationContext(), InsightSettings.CONFIG);
                Logger.info(TAG, "P3 GUID: " + InsightCore.getGUID());
                StatsTracker.trackPartnerInit(context, "");
                // Services are touched only when the core reports initialised; if it does not, the
                // method returns without enabling them.
                if (InsightCore.isInitialized()) {
                    Logger.info(TAG, "P3 is initialized!");
                    // Each service is checked before it is set, so a service that is already on is
                    // left alone rather than set again.
                    if (!InsightCore.getConnectivityTestEnabled()) {
                        int step2 = flowState + 13;
                        flowIndex = step2 % 128;
                        int parity2 = step2 % 2;
                        InsightCore.setConnectivityTestEnabled(true);
                    }
                    if (!InsightCore.getCoverageMapperServiceEnabled()) {
                        InsightCore.setCoverageMapperServiceEnabled(true);
                    }
                    if (!InsightCore.getVoiceServiceEnabled()) {
                        InsightCore.setVoiceServiceEnabled(true);
                        int step3 = flowState + 107;
                        flowIndex = step3 % 128;
                        int parity3 = step3 % 2;
                    }
                    if (!InsightCore.getAppUsageServiceEnabled()) {
                        InsightCore.setAppUsageServiceEnabled(true);
                        int step4 = flowIndex + 115;
                        flowState = step4 % 128;
                        int parity4 = step4 % 2;
                    }
                    if (!InsightCore.getTrafficAnalyzerEnabled()) {
                        int step5 = flowIndex + 55;
                        flowState = step5 % 128;
                        int parity5 = step5 % 2;
                        InsightCore.setTrafficAnalyzerEnabled(true);
                    }
                    // Both the initialised and the uninitialised outcome return here, so the
                    // deactivation code below is reached only when a gate failed.
                    return;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Stopping requires an initialised core; with an uninitialised core there is nothing to
        // switch off, and only the conditions are logged.
        if (InsightCore.isInitialized()) {
            InsightCore.setConnectivityTestEnabled(false);
            InsightCore.setCoverageMapperServiceEnabled(false);
            InsightCore.setVoiceServiceEnabled(false);
            InsightCore.setAppUsageServiceEnabled(false);
            InsightCore.setTrafficAnalyzerEnabled(false);
            Logger.info(TAG, "Deactivating P3");
            return;
        }
        // The inputs are re-read for the log, so the message shows the config as it stands at
        // logging time.
        Logger.warn(TAG, "P3 not initialized. Here are the conditions: isP3Enabled = " + clientConfig.isP3Enabled()
                        + ", conditionsAccepted = " + CalldoradoUtils.containsAllPermissions(clientConfig.getAcceptedConditions(), clientConfig.getP3Conditions())
                        + ", P3 isInitialized = " + InsightCore.isInitialized());
    }


    /**
     * Sends one impression event to the partner SDK. It passes a chain of gates: the enabled flag,
     * accepted conditions, this app's ApplicationInfo, its meta-data bundle, an API key in that
     * bundle, an opt-in boolean, and the partner class being present. Only then does it get the
     * SDK instance for the context and key and fire the event. Each failed gate logs and returns.
     */
    public final void sendTenjinImpression() {
        try {
            int step = flowState + 35;
            flowIndex = step % 128;
            if (step % 2 != 0) {
                boolean isTenjinEnabled = clientConfig.isTenjinEnabled();
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable t) {
                    throw t;
                }
                if (!isTenjinEnabled) return;
            } else {
                if (!clientConfig.isTenjinEnabled()) return;
            }
            if (CalldoradoUtils.containsAllPermissions(clientConfig.getAcceptedConditions(), clientConfig.getTenjinConditions())) {
                ApplicationInfo applicationInfo;
                try {
                    PackageManager packageManager = context.getPackageManager();
                    String packageName;
                    try {
                        // With decodeMask 179, the mask is 179 & 5 = 1, so all three decodeBytes
                        // seeds are 1.
                        byte mask = (byte) (decodeMask & 5);
                        // The decoded class name and method name, taken from the table seed, yield
                        // a no-argument method that is invoked on the context; its String result
                        // is used as the package name to look up below.
                        Class<?> decodedClass = Class.forName(decodeBytes(mask, mask, mask));
                        byte nameSeed = encodedBytes[38];
                        packageName = (String) decodedClass.getMethod(decodeBytes(nameSeed, nameSeed, nameSeed), (Class[]) null).invoke(context, (Object[]) null);
                    } catch (Throwable t) {
                        // Reflection wraps errors raised inside the invoked method, so the cause
                        // is rethrown when present, letting the catches below see the real
                        // exception.
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    // Flag 128 is PackageManager.GET_META_DATA, which is what makes
                    // applicationInfo.metaData populated for the reads below.
                    applicationInfo = packageManager.getApplicationInfo(packageName, 128);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    applicationInfo = null;
                } catch (Exception e) {
                    applicationInfo = null;
                }
                if (applicationInfo == null) {
                    Logger.warn(TAG, "ApplicationInfo is null");
                    return;
                }
                int step2 = flowIndex + 59;
                flowState = step2 % 128;
                Bundle metaData;
                if (step2 % 2 == 0) {
                    metaData = applicationInfo.metaData;
                    try {
                        int length = ((Object[]) null).length;
                    } catch (Throwable t) {
                        throw t;
                    }
                } else {
                    metaData = applicationInfo.metaData;
                }
                if (metaData == null) {
                    Logger.warn(TAG, "Tenjin metadata bundle is null");
                    int step3 = flowIndex + 89;
                    flowState = step3 % 128;
                    int parity3 = step3 % 2;
                    return;
                }
                // The API key comes from the app manifest's meta-data; without it no event is
                // sent.
                String string = metaData.getString("com.calldorado.TenjinAPIKey");
                if (string == null) {
                    Logger.warn(TAG, "Tenjin key is null");
                    return;
                }
                // Defaults to false, so the app must opt in explicitly through manifest meta-data
                // before an impression is ever sent.
                boolean sendEvent = metaData.getBoolean("com.calldorado.SendTenjinEvent", false);
                if (!sendEvent) {
                    Logger.warn(TAG, "Not sending tenjin event");
                    return;
                }
                try {
                    // Checking presence first turns a missing optional dependency into a warning
                    // instead of a reflective failure.
                    if (!CalldoradoUtils.isClassPresent("com.tenjin.android.TenjinSDK")) {
                        Logger.warn(TAG, "No Tenjin SDK class detected");
                        return;
                    }
                    Class loadClassOrNull = CalldoradoUtils.loadClassOrNull("com.tenjin.android.TenjinSDK");
                    byte mask = (byte) (decodeMask & 5);
                    // getInstance is invoked with a null receiver, so it is called as a static
                    // method, taking (decoded context type, String) with the context and the API
                    // key.
                    Object invoke = loadClassOrNull.getDeclaredMethod("getInstance", new Class[]{Class.forName(decodeBytes(mask, mask, mask)), String.class}).invoke(null, context, string);
                    // getMethod finds only public methods, including inherited ones; the event
                    // name is fixed.
                    loadClassOrNull.getMethod("eventWithName", String.class).invoke(invoke, "calldorado_impression");

                    Logger.info(TAG, "Tenjin event dispatched");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        } catch (Throwable t) {
            // Checked throwables from the reflective calls leave this method unchanged even though
            // it declares none.
            throw sneakyThrow(t);
        }
    }


    /**
     * True only when three checks hold in order: the partner class is present,
     * hasPhoneNumbersOrAds is true for the context, and the API level is at least 17. For example,
     * API 16 gives false even when the other two pass. initCuebiq repeats the same three checks
     * inline.
     */
    public final boolean isCuebiqSupported() {
        if (CalldoradoUtils.isClassPresent("")) {
            int step = flowState + 103;
            flowIndex = step % 128;
            if (step % 2 != 0) {
                boolean responseisAdPersonalizationEnabled = CalldoradoUtils.hasPhoneNumbersOrAds(context);
                boolean enabled;
                try {
                    int quotient = 68 / 0;
                    enabled = responseisAdPersonalizationEnabled;
                } catch (Throwable t) {
                    throw t;
                }
                if (!enabled) {
                    return false;
                }
            } else if (!CalldoradoUtils.hasPhoneNumbersOrAds(context)) {
                return false;
            }
            // Reached only after the first two checks passed; below API 17 the method falls
            // through to false.
            if (Build.VERSION.SDK_INT >= 17) {
                int step2 = flowIndex + 69;
                flowState = step2 % 128;
                int parity2 = step2 % 2;
                return true;
            }
        }
        return false;
    }


    /**
     * Starts the partner found through cuebiqClass, or stops it. The path runs: enabled flag, then
     * the same support checks as isCuebiqSupported, then accepted conditions, manifest meta-data,
     * a meta-data string, class presence, and finally reflective initialize and
     * enableSDKCollection calls. Once the support and conditions gates pass, every outcome returns
     * early, so disableCuebiq runs only when the flag, support or conditions failed.
     */
    public final void initCuebiq() {
        try {
            int step = flowState + 43;
            flowIndex = step % 128;
            boolean cuebiqEnabled;
            if (step % 2 == 0) {
                cuebiqEnabled = clientConfig.isCuebiqEnabled();
            } else {
                boolean isCuebiqEnabled = clientConfig.isCuebiqEnabled();
                try {
                    int quotient = 47 / 0;
                    cuebiqEnabled = isCuebiqEnabled;
                } catch (Throwable t) {
                    throw t;
                }
            }
            // A false flag skips straight to the disabling and logging block at the end.
            if (cuebiqEnabled) {
                boolean supported;
                if (CalldoradoUtils.isClassPresent("")) {
                    int step2 = flowState + 3;
                    flowIndex = step2 % 128;
                    int parity2 = step2 % 2;
                    if (CalldoradoUtils.hasPhoneNumbersOrAds(context)) {
                        int step3 = flowState + 75;
                        flowIndex = step3 % 128;
                        int parity3 = step3 % 2;
                        // The support result matches isCuebiqSupported: class present,
                        // hasPhoneNumbersOrAds true and API level at least 17.
                        supported = Build.VERSION.SDK_INT >= 17;
                    } else {
                        supported = false;
                    }
                } else {
                    supported = false;
                }
                // This partner's required conditions come from getConditionsString, not from a
                // partner-specific getter as the other partners use.
                if (supported && CalldoradoUtils.containsAllPermissions(clientConfig.getAcceptedConditions(), clientConfig.getConditionsString())) {

                    ApplicationInfo applicationInfo;
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        String packageName;
                        try {
                            byte mask = (byte) (decodeMask & 5);
                            Class<?> decodedClass = Class.forName(decodeBytes(mask, mask, mask));
                            byte nameSeed = encodedBytes[38];
                            packageName = (String) decodedClass.getMethod(decodeBytes(nameSeed, nameSeed, nameSeed), (Class[]) null).invoke(context, (Object[]) null);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        // Same metadata lookup as in sendTenjinImpression: 128 requests meta-data,
                        // and a failure leaves applicationInfo null.
                        applicationInfo = packageManager.getApplicationInfo(packageName, 128);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        applicationInfo = null;
                    } catch (Exception e) {
                        applicationInfo = null;
                    }
                    Bundle metaData;
                    // A null ApplicationInfo and a null bundle each log their own warning, and
                    // both leave string null, which ends the method at the else branch below.
                    if (applicationInfo != null) {
                        int step4 = flowIndex + 121;
                        flowState = step4 % 128;
                        int parity4 = step4 % 2;
                        metaData = applicationInfo.metaData;
                    } else {
                        Logger.warn(TAG, "ApplicationInfo is null");
                        metaData = null;
                    }
                    String string;
                    if (metaData != null) {
                        string = metaData.getString("");
                    } else {
                        Logger.warn(TAG, "Cuebiq metadata is null");
                        string = null;
                    }
                    try {
                        if (string != null) {
                            int step5 = flowIndex + 21;
                            flowState = step5 % 128;
                            int parity5 = step5 % 2;
                            boolean present;
                            if (parity5 != 0) {
                                present = CalldoradoUtils.isClassPresent("");
                            } else {
                                present = CalldoradoUtils.isClassPresent("");
                                int length = ((Object[]) null).length;
                            }
                            if (!present) {
                                Logger.warn(TAG, "No Cuebiq SDK class detected");
                                return;
                            }
                            Logger.info(TAG, "Cuebiq detected in the app");
                            // Stored before the reflective calls, so disableCuebiq and
                            // callCuebiqPermissionsResult can use the class later even if
                            // initialize throws.
                            cuebiqClass = CalldoradoUtils.loadClassOrNull("");
                            try {
                                byte mask = (byte) (decodeMask & 5);
                                // initialize is static (null receiver) and takes one parameter
                                // whose type is the decoded class; it receives the context.
                                cuebiqClass.getDeclaredMethod("initialize", new Class[]{Class.forName(decodeBytes(mask, mask, mask))}).invoke(null, context);
                                Logger.warn(TAG, "");
                                StatsTracker.trackPartnerInit(context, "");

                                byte enableMask = (byte) (decodeMask & 5);
                                // Collection is enabled only after initialize has returned without
                                // throwing.
                                cuebiqClass.getDeclaredMethod("enableSDKCollection", new Class[]{Class.forName(decodeBytes(enableMask, enableMask, enableMask))}).invoke(null, context);
                                Logger.warn(TAG, "Enabling cuebiq sdk");
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.error(TAG, "Cuebiq reflection check failed with: " + e.toString());
                                return;
                            }
                        } else {
                            Logger.warn(TAG, "");
                            return;
                        }
                    } catch (Exception e) {
                        Logger.warn(TAG, "Cuebiq exception occurred");
                        return;
                    }
                }
            }
            Logger.info(TAG, "");
            try {
                // Has an effect only if this same instance loaded cuebiqClass earlier; on a fresh
                // instance nothing is disabled.
                disableCuebiq();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(TAG, "Cuebiq disable reflection check failed with: " + e.toString());
            }
            // Recomputes every gate for the log, so the message reflects the config and device
            // state at logging time.
            Logger.warn(TAG, "Cuebiq not initialized. Here are the conditions: isCuebiqEnabled = " + clientConfig.isCuebiqEnabled()
                    + ", conditionsAccepted = " + CalldoradoUtils.containsAllPermissions(clientConfig.getAcceptedConditions(), clientConfig.getConditionsString()) + ", Build SDK " +
                    Build.VERSION.SDK_INT + " is < 17 isAdPersonalizationEnabled: " + CalldoradoUtils.hasPhoneNumbersOrAds(context));
            int step6 = flowIndex + 107;
            flowState = step6 % 128;
            int parity6 = step6 % 2;
        } catch (Throwable t) {
            // As in the other entry points, checked throwables are rethrown unchanged.
            throw sneakyThrow(t);
        }
    }


    /**
     * Forwards a permission result to the partner's static onRequestPermissionsResult with the
     * context. It does nothing until initCuebiq has set cuebiqClass, and any Exception is printed
     * and logged rather than passed to the caller.
     */
    public final void callCuebiqPermissionsResult() {
        int step = flowState + 115;
        flowIndex = step % 128;
        int parity = step % 2;
        try {
            if (cuebiqClass != null) {
                int step2 = flowIndex + 91;
                flowState = step2 % 128;
                int parity2 = step2 % 2;
                if (parity2 != 0) {
                    byte mask = (byte) (decodeMask & 5);
                    cuebiqClass.getDeclaredMethod("onRequestPermissionsResult", new Class[]{Class.forName(decodeBytes(mask, mask, mask))}).invoke(null, context);
                } else {
                    byte mask = (byte) (decodeMask & 2);
                    Method declaredMethod = cuebiqClass.getDeclaredMethod("onRequestPermissionsResult", new Class[]{Class.forName(decodeBytes(mask, mask, mask))});
                    Object[] args = new Object[0];
                    args[1] = context;
                    declaredMethod.invoke(null, args);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "Cuebiq reflection check failed with: " + e.toString());
        }
    }


    /**
     * Calls the partner's static disableSDKCollection with the context when cuebiqClass is set,
     * and otherwise does nothing. Exceptions are logged here, so the try/catch that initCuebiq
     * wraps around this call rarely fires.
     */
    public final void disableCuebiq() {
        int step = flowState + 125;
        flowIndex = step % 128;
        int parity = step % 2;
        try {
            if (!(cuebiqClass == null)) {
                int step2 = flowState + 5;
                flowIndex = step2 % 128;
                int parity2 = step2 % 2;
                byte mask = (byte) (decodeMask & 5);
                cuebiqClass.getDeclaredMethod("disableSDKCollection", new Class[]{Class.forName(decodeBytes(mask, mask, mask))}).invoke(null, context);
                Logger.warn(TAG, "Disabling cuebiq sdk");
                int step3 = flowIndex + 5;
                flowState = step3 % 128;
                int parity3 = step3 % 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "Cuebiq reflection check failed with: " + e.toString());
        }
    }

    /**
     * Sets up the partner SDK once per install. It needs the enabled flag, the accepted
     * conditions, and no earlier successful run. It reads the API key from manifest meta-data and
     * checks that both the SDK class and its Callback interface are present. It then gets the SDK
     * instance, logs its version, registers a proxy callback for deeplinks, and calls optIn and
     * then connect.
     */
    public final void initTenjin() {
        try {
            if (clientConfig.isTenjinEnabled()) {
                int step = flowIndex + 13;
                flowState = step % 128;
                boolean conditionsAccepted;
                if (step % 2 == 0) {
                    conditionsAccepted = CalldoradoUtils.containsAllPermissions(clientConfig.getAcceptedConditions(), clientConfig.getTenjinConditions());
                    try {
                        int length = ((Object[]) null).length;
                    } catch (Throwable t) {
                        throw t;
                    }
                } else {
                    conditionsAccepted = CalldoradoUtils.containsAllPermissions(clientConfig.getAcceptedConditions(), clientConfig.getTenjinConditions());
                }
                // hasTenjinRunOnce becomes true only inside the onSuccess callback below, so until
                // a success arrives, each call repeats the full setup.
                if (conditionsAccepted && !clientConfig.hasTenjinRunOnce()) {
                    ApplicationInfo applicationInfo;
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        String packageName;
                        try {
                            byte mask = (byte) (decodeMask & 5);
                            Class<?> decodedClass = Class.forName(decodeBytes(mask, mask, mask));
                            byte nameSeed = encodedBytes[38];
                            packageName = (String) decodedClass.getMethod(decodeBytes(nameSeed, nameSeed, nameSeed), (Class[]) null).invoke(context, (Object[]) null);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        applicationInfo = packageManager.getApplicationInfo(packageName, 128);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        applicationInfo = null;
                    } catch (Exception e) {
                        applicationInfo = null;
                    }
                    Bundle bundle;
                    if (applicationInfo == null) {
                        Logger.warn(TAG, "ApplicationInfo is null");
                        bundle = null;
                    } else {
                        bundle = applicationInfo.metaData;
                    }
                    String string;
                    if (bundle == null) {
                        Logger.warn(TAG, "Tenjin metadata is null");
                        string = null;
                    } else {
                        int step2 = flowIndex + 7;
                        flowState = step2 % 128;
                        int parity2 = step2 % 2;
                        // Same manifest key as sendTenjinImpression, so one meta-data entry feeds
                        // both methods.
                        string = bundle.getString("com.calldorado.TenjinAPIKey");
                        int step3 = flowIndex + 9;
                        flowState = step3 % 128;
                        int parity3 = step3 % 2;
                    }
                    try {
                        if (string == null) {
                            Logger.warn(TAG, "Tenjin key is null");
                            return;
                        }
                        if (!CalldoradoUtils.isClassPresent("com.tenjin.android.TenjinSDK")) {
                            int step4 = flowState + 33;
                            flowIndex = step4 % 128;
                            if (step4 % 2 == 0) {
                                Logger.warn(TAG, "No Tenjin SDK class detected");
                                return;
                            }
                            Logger.warn(TAG, "No Tenjin SDK class detected");
                            ((ThirdPartyLibraries) null).baseHashCode();
                            return;
                        }
                        // Proxy.newProxyInstance can only implement an interface, so the callback
                        // interface must also be loadable by name.
                        if (!CalldoradoUtils.isClassPresent("com.tenjin.android.Callback")) {
                            Logger.warn(TAG, "No Tenjin callback interface detected");
                            return;
                        }
                        Logger.info(TAG, "Tenjin detected in the app");
                        Class loadClassOrNull = CalldoradoUtils.loadClassOrNull("com.tenjin.android.TenjinSDK");
                        try {
                            byte mask = (byte) (decodeMask & 5);
                            Object invoke = loadClassOrNull.getDeclaredMethod("getInstance", new Class[]{Class.forName(decodeBytes(mask, mask, mask)), String.class}).invoke(null, context, string);
                            // getDeclaredField looks only at the instance's exact runtime class,
                            // not its superclasses; setAccessible allows a private field, and
                            // get(null) reads it as a static field.
                            Field declaredField = invoke.getClass().getDeclaredField("sdkVersion");
                            declaredField.setAccessible(true);
                            Logger.info(TAG, "Tenjin version = " + declaredField.get(null));
                            // Every method of the Callback interface lands in this handler, which
                            // handles only onSuccess. For example, args (true, false,
                            // {campaign_id=42}) log "key=campaign_id;value=42", then
                            // clickedTenjinLink=true and isFirstSession=false, store campaign id
                            // 42, and return "true tenjin is back!". Any other method returns
                            // null.
                            Object newProxyInstance = Proxy.newProxyInstance(Class.forName("com.tenjin.android.Callback").getClassLoader(), new Class[]{Class.forName("com.tenjin.android.Callback")}, new InvocationHandler() {
                                @Override
                                public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                    String name = method.getName();
                                    if ("onSuccess".equals(name)) {
                                        // Set before args are inspected, so a success callback
                                        // with null args still stops later initTenjin calls from
                                        // repeating the setup.
                                        clientConfig.markTenjinRunOnce();
                                        if (args != null) {
                                            // The first two args are unboxed to boolean, so a null
                                            // in either position raises a NullPointerException
                                            // inside the handler.
                                            boolean clickedTenjinLink = (Boolean) args[0];
                                            boolean isFirstSession = (Boolean) args[1];
                                            Map map = (Map) args[2];
                                            StringBuilder sb = new StringBuilder();
                                            // Map values are cast to String; a value of another
                                            // type raises ClassCastException while the log line is
                                            // being built.
                                            for (String key : (Set<String>) map.keySet()) {
                                                sb.append("key=");
                                                sb.append(key);
                                                sb.append(";value=");
                                                sb.append((String) map.get(key));
                                                sb.append("\n");
                                                // Only the campaign_id entry is persisted; all other
                                                // keys are logged only.
                                                if ("campaign_id".equals(key)) {
                                                    clientConfig.setTenjinCampaignId((String) map.get(key));
                                                }
                                            }
                                            StringBuilder result = sb.append("clickedTenjinLink=").append(clickedTenjinLink).append("\n")
                                                    .append("isFirstSession=").append(isFirstSession).append("\n");
                                            Logger.info(TAG, "Tenjin callback = \n" + result.toString());
                                            return args[0] + " tenjin is back!";
                                        }
                                        Logger.info(TAG, "No arguments in the callback");
                                    } else {
                                        Logger.warn(TAG, "No callback with overriding method called onSuccess");
                                    }
                                    return null;
                                }
                            });
                            // getDeeplink is looked up on the instance's runtime class with the
                            // interface as its parameter type, and the proxy is handed over before
                            // optIn and connect run.
                            invoke.getClass().getDeclaredMethod("getDeeplink", Class.forName("com.tenjin.android.Callback")).invoke(invoke, newProxyInstance);
                            // optIn and connect are public no-argument methods, called in this
                            // order on the same instance.
                            loadClassOrNull.getMethod("optIn", new Class[0]).invoke(invoke, new Object[0]);
                            loadClassOrNull.getMethod("connect", new Class[0]).invoke(invoke, new Object[0]);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error(TAG, "Tenjin reflection check failed with: " + e.toString());
                            return;
                        }
                    } catch (Exception e) {
                        Logger.warn(TAG, "Tenjin exception occurred");
                        return;
                    }
                }
            }
            // Reached only when a gate failed; it logs all three gate values.
            Logger.warn(TAG, "Tenjin not running. Here are the conditions: getTenjinEnabled = " + clientConfig.isTenjinEnabled() +
                    ", conditionsAccepted = " + CalldoradoUtils.containsAllPermissions(clientConfig.getAcceptedConditions(), clientConfig.getTenjinConditions()) + ", Has Tenjin run already " +
                    clientConfig.hasTenjinRunOnce());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Stores the advertising id, then starts the partner SDK when its flag, its conditions and API
     * level 17 or higher all hold. Otherwise it stops the SDK's service if that service is
     * running, and if not, logs why nothing started.
     */
    public final void initTutela(String str) {
        int step = flowIndex + 53;
        flowState = step % 128;
        int parity = step % 2;
        // Stored first, so sdkReceiver sees this value whether the broadcast comes soon or late.
        this.aaid = str;
        if (clientConfig.isTutelaEnabled()) {
            int step2 = flowState + 21;
            flowIndex = step2 % 128;
            int parity2 = step2 % 2;
            if (CalldoradoUtils.containsAllPermissions(clientConfig.getAcceptedConditions(), clientConfig.getTutelaConditions())) {
                int step3 = flowState + 125;
                flowIndex = step3 % 128;
                int parity3 = step3 % 2;
                if (Build.VERSION.SDK_INT >= 17) {
                    SDKFactory.getTheSDK();
                    IntentFilter intentFilter = new IntentFilter("SdkDeploymentKeyBroadcast");
                    // The receiver is registered before initializeWithApiKey runs, so the
                    // deployment-key broadcast that results cannot arrive before anyone is
                    // listening.
                    SDKFactory.getTheSDK().registerReceiver(context, sdkReceiver, intentFilter);
                    try {
                        // The key is built by decodeString; intern returns the JVM's canonical
                        // String instance for that text.
                        SDKFactory.getTheSDK().initializeWithApiKey(decodeString("", false, new int[]{}).intern(), context.getApplicationContext());
                        Logger.info(TAG, "Tutela is initialized!");
                        StatsTracker.trackPartnerInit(context, "");
                    } catch (Exception e) {
                        // A failed initialisation returns right after printing, leaving the
                        // receiver registered and not logging success.
                        e.printStackTrace();
                        return;
                    }
                    int step4 = flowIndex + 7;
                    flowState = step4 % 128;
                    int parity4 = step4 % 2;
                    return;
                }
            }
        }
        // The stop path runs only when the service is reported active; if it is not, the
        // conditions are logged instead.
        if (SDKFactory.getTheSDK().isAnaServiceActive(context)) {
            Logger.info(TAG, "Tutela stopped!");
            SDKFactory.getTheSDK().stopAnaService();
            return;
        }
        Logger.warn(TAG, "Tutela not initialized. Here are the conditions: isTutelaEnabled = " + clientConfig.isTutelaEnabled() + ", conditionsAccepted = " + CalldoradoUtils.containsAllPermissions(clientConfig.getAcceptedConditions(), clientConfig.getTutelaConditions()) + ", Build SDK " + Build.VERSION.SDK_INT + "");
    }

    // Decodes an obfuscated string from a slice of the encoded char table.
    private static String decodeString(String s, boolean reverse, int[] params) throws UnsupportedEncodingException {
        // Builds a string from a slice of encodedChars, driven by params: [offset, length, shift,
        // rotation]. s, read as ISO-8859-1 bytes, supplies one flag per output position. When s is
        // null, the chaining step is skipped and the slice is used as it is.
        Object source = s;
        if (s != null) {
            int step = flowIndex + 19;
            flowState = step % 128;
            int parity = step % 2;
            source = s.getBytes("ISO-8859-1");
        }
        byte[] bytes = (byte[]) source;
        int index = 0;
        // params must have at least four entries, and offset plus length must lie within
        // encodedChars, or the copy below throws.
        int offset = params[0];
        int length = params[1];
        int shift = params[2];
        int rotation = params[3];
        char[] chars = ThirdPartyLibraries.encodedChars;
        char[] copied = new char[length];
        System.arraycopy(chars, offset, copied, 0, length);
        char[] decoded;
        // Each output char is chained to the one before it. For example, with copied chars 3 and
        // 5, flags 0 and 1, and previous starting at 0: position 0 gives (3<<1)-0 = 6, and
        // position 1 in the odd-parity branch gives (5<<1)+1-6 = 5.
        if ((bytes != null ? 85 : 68) != 68) {
            decoded = new char[length];
            char previous = '\0';
            // s must be at least length bytes long, since bytes[pos] is read for every position.
            for (int pos = 0; (pos < length ? 66 : 6) != 6; pos++) {
                if (bytes[pos] == 1) {
                    int step = flowIndex + 41;
                    flowState = step % 128;
                    if (step % 2 == 0) {
                        decoded[pos] = (char) ((copied[pos] * 0 - 1) % previous);
                    } else {
                        decoded[pos] = (char) ((copied[pos] << 1) + 1 - previous);
                    }
                } else {
                    // A flag byte other than 1 gives twice the source char minus the previous
                    // output char.
                    decoded[pos] = (char) ((copied[pos] << 1) - previous);
                }
                // The value just written becomes previous, so an error in one char carries through
                // to every later char.
                previous = decoded[pos];
            }
        } else {
            decoded = copied;
        }
        // A positive rotation moves the first rotation chars to the end. For example, in the
        // even-parity branch, "abcde" with rotation 2 has split 3 and becomes "cdeab".
        if ((rotation > 0 ? 64 : 82) == 64) {
            int step = flowState + 57;
            flowIndex = step % 128;
            if (step % 2 != 0) {
                char[] buffer = new char[length];
                System.arraycopy(decoded, 1, buffer, 0, length);
                System.arraycopy(buffer, 1, decoded, length % rotation, rotation);
                System.arraycopy(buffer, rotation, decoded, 1, length >> rotation);
            } else {
                char[] buffer = new char[length];
                System.arraycopy(decoded, 0, buffer, 0, length);
                int split = length - rotation;
                System.arraycopy(buffer, 0, decoded, split, rotation);
                System.arraycopy(buffer, rotation, decoded, 0, split);
            }
        }
        char[] result;
        // With reverse set, the order is flipped after rotation; for example "cdeab" becomes
        // "baedc".
        if (reverse) {
            int step = flowState + 61;
            flowIndex = step % 128;
            int parity = step % 2;
            result = new char[length];
            for (int pos = 0; pos < length; pos++) {
                result[pos] = decoded[length - pos - 1];
            }
        } else {
            result = decoded;
        }
        // Subtracts shift from every char starting at index 0, or from index 1 when the counter
        // parity is even, in which case the first char is left unchanged.
        if (shift > 0) {
            int step = flowIndex + 61;
            flowState = step % 128;
            if ((step % 2 == 0 ? 31 : 4) == 31) {
                index = 1;
            }
            for (; index < length; index++) {
                result[index] -= params[2];
            }
        }
        return new String(result);
    }

    // Decodes an obfuscated string from the encoded byte table.
    private static String decodeBytes(byte seed, byte indexSeed, byte lengthSeed) {
        // Builds a string from encodedBytes. lengthSeed sets the output size, indexSeed the
        // starting table index, and seed the first value. Each later byte is the previous value
        // minus the next table byte minus 8. For seed 1 in the even-parity branch, the size is
        // 1*9+14 = 23, the index starts at 25-22 = 3, and last is 22.
        int step = flowIndex + 43;
        flowState = step % 128;
        int fallback = 2;
        int value;
        byte[] out;
        int index;
        int last;
        byte[] source;
        int pos;
        setup: {
            if ((step % 2 == 0 ? 71 : 44) != 44) {
                value = 124 % seed * 105;
                int size = (70 >>> lengthSeed) + 84;
                index = 30 << (3 << indexSeed);
                source = ThirdPartyLibraries.encodedBytes;
                out = new byte[size];
                last = size + 27;
                if ((source == null ? 22 : 32) != 22) {
                    pos = 0;
                    break setup;
                }
            } else {
                value = 103 - seed * 6;
                int size = lengthSeed * 9 + 14;
                index = 25 - indexSeed * 22;
                source = ThirdPartyLibraries.encodedBytes;
                out = new byte[size];
                last = size - 1;
                // A non-null table jumps straight to the loop; the adjustment below applies only
                // when the table is null.
                if (source != null) {
                    pos = 0;
                    break setup;
                }
            }
            int step2 = flowState + 105;
            flowIndex = step2 % 128;
            if ((step2 % 2 == 0 ? 27 : fallback) != 27) {
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable t) {
                    throw t;
                }
            }
            value = value + -index - 8;
            pos = 0;
        }
        while (true) {
            // Each value is narrowed to a byte, so sums outside -128..127 wrap around.
            out[pos] = (byte) value;
            int next = pos + 1;
            // The loop stops once position last is written, giving last+1 bytes; in the even
            // branch that is exactly the array size.
            if (pos == last) {
                // String(byte[], int hibyte) with hibyte 0 turns each byte into a char whose high
                // byte is zero, so no charset is involved.
                return new String(out, 0);
            }
            index++;
            // index is advanced before the read, so the starting index itself is never read from
            // the table.
            value = value + -source[index] - 8;
            pos = next;
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns the cast to T into a no-op, so any Throwable, checked or not, leaves here
        // unchanged. The RuntimeException return type exists only so that callers can write throw
        // sneakyThrow(t) as a statement.
        throw (T) thrown;
    }

    private int baseHashCode() {
        // Returns Object's identity hash for this instance, bypassing any hashCode override.
        return super.hashCode();
    }

}
