package com.calldorado.sdk.framework;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Observes application lifecycle events to determine background/foreground state.
 * Tracks activity lifecycle callbacks
 * manages connection events based on app state
 * handles configuration changes
 * monitors device shutdown events.
 */
class AppBackgroundMonitor implements Application.ActivityLifecycleCallbacks {

    /** Encoded data for strings decoded at runtime by decodeString() - initialized by initEncodedData() */
    private static byte[] encodedBytes = null;

    /** Integer from which decoding parameters are derived - initialized by initEncodedData() */
    private static int xorKey = 0;

    static {
        // Must run before any decodeString() call, since the table and key start out empty.
        initEncodedData();
    }

    /** Current foreground/background state of the application - 0=unknown, 1=background, 2=foreground */
    private static int foregroundState = 0;

    /** Flag indicating whether a configuration change occurred - used to distinguish config changes from actual foreground events */
    private static boolean configChanged = false;

    /** Listener for configuration changes in the application */
    private static ConfigChangeListener configCallbacks = new ConfigChangeListener();

    /** Flag indicating whether an operation is deferred until entering foreground state */
    private static boolean deferredOperation = false;


    /** Static HashMap tracking each Activity's state by class name (1=started, 0=stopped) */
    static HashMap<String, Integer> activityStates = new HashMap<String, Integer>();

    /** BroadcastReceiver for handling device shutdown events */
    private static BroadcastReceiver shutdownReceiver = new BroadcastReceiver() {
        private String shutdownAction = "android.intent.action.ACTION_SHUTDOWN";
        private String quickbootPowerOffAction = "android.intent.action.QUICKBOOT_POWEROFF";

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(this.shutdownAction) || intent.getAction().equals(this.quickbootPowerOffAction)) {
                Logger.info("TNAT_SDK_BackgroundCheck", "Phone is shutting down");
                ConnectionEvents.shutdown(true, false, true, false);
            }

        }
    };

    /**
     * Replaces the shared static map, so creating another instance discards all activity states
     * tracked so far.
     */
    protected AppBackgroundMonitor() {
        this.initActivityStates();
    }

    /** Registers a BroadcastReceiver to listen for device shutdown events. */
    private static void registerShutdownReceiver(Context context) {
        try {
            IntentFilter itf = new IntentFilter();
            itf.addAction("android.intent.action.ACTION_SHUTDOWN");
            itf.addAction("android.intent.action.QUICKBOOT_POWEROFF");
            // onReceive runs on this handler's thread rather than the main thread.
            context.registerReceiver(shutdownReceiver, itf, null, BackgroundExecutor.getHandler());
        } catch (Exception e) {
            Logger.error("TNAT_SDK_BackgroundCheck", e.getMessage(), e);
        }

    }

    /** Unregisters the shutdown receiver. */
    private static void unregisterShutdownReceiver(Context context) {
        try {
            // Unregistering a receiver that is not registered throws. That case is caught and
            // logged here.
            context.unregisterReceiver(shutdownReceiver);
        } catch (Exception e) {
            Logger.error("TNAT_SDK_BackgroundCheck", "Unregister shutdown: " + e.getMessage(), e);
        }

    }

    /**
     * Updates the current foreground state by examining running processes.
     * On API 22 and lower, only the process whose name matches the one obtained through reflection is considered.
     */
    static void updateForegroundState(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfo = null;
            if (activityManager != null) {
                processInfo = activityManager.getRunningAppProcesses();
            }

            if (processInfo != null && processInfo.size() != 0) {
                // After the first process that passes the filter, the loop breaks. On API 23 and
                // above, that is simply the first listed process.
                for (ActivityManager.RunningAppProcessInfo rapi : processInfo) {
                    if (Build.VERSION.SDK_INT <= 22) {
                        String processName;
                        try {
                            processName = (String) Class.forName(decodeString((byte) encodedBytes[38],
                                    (byte) encodedBytes[38], (byte) encodedBytes[38])).getMethod
                                    (decodeString((byte) (xorKey & 7), (byte) (xorKey & 7), (byte) (xorKey & 7)), new Class[0]).invoke(context);
                        } catch (Throwable e) {
                            // Rethrow the underlying cause of a reflection failure
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        if (!rapi.processName.equalsIgnoreCase(processName)) {
                            continue;
                        }
                    }
                    // && binds tighter than ||. Importance 100 (IMPORTANCE_FOREGROUND) counts on
                    // every API, and 125 (IMPORTANCE_FOREGROUND_SERVICE) counts only from API 23.
                    if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT && rapi.importance == 125 ||
                            rapi.importance == 100) {
                        foregroundState = 2;
                    } else {
                        foregroundState = 1;
                    }
                    break;
                }
            } else {
                // An empty or missing process list means unknown (0). updateState() then treats it
                // as background.
                foregroundState = 0;
            }

            // fromActivity is true, so foregroundState is not overwritten. A background or unknown
            // result only arms deferredOperation.
            updateState(foregroundState == 2 ? false : true, true);
        } catch (Throwable t) {
            // Rethrows checked throwables, such as a reflective cause, without wrapping them.
            throw sneakyThrow(t);
        }
    }

    /**
     * Registers lifecycle callbacks and the shutdown receiver; on API lower than 14 throws exception
     *
     * @param  app The application to register callbacks with
     * @param  abm This lifecycle callback instance
     * @throws TUException If app is null or the API level is below 14
     */
    static void register(Application app, AppBackgroundMonitor abm) throws TUException {
        if (app == null) {
            throw new TUException("This device is currently not registered. Please register the SDK using the API call provided to continue.");
        } else {
            // Registration happens only once while SdkState is not ready, so repeated calls are
            // no-ops.
            if (!SdkState.isReady()) {
                // Activity lifecycle callbacks need API 14.
                if (Build.VERSION.SDK_INT < 14) {
                    throw new TUException("This device is currently not supported.");
                }

                SdkState.setApplication(app);
                app.registerComponentCallbacks(configCallbacks);
                app.registerActivityLifecycleCallbacks(abm);

                // Marked ready before the shutdown receiver is registered. A receiver registration
                // failure is only logged and does not undo readiness.
                SdkState.setReady(true);
                registerShutdownReceiver(app.getApplicationContext());
            }

        }
    }

    /**
     * Unregisters lifecycle callbacks and the shutdown receiver
     * Requires API 14 or higher.
     *
     * @param app The application to unregister callbacks from
     * @param abm This lifecycle callback instance
     * @throws TUException If app is null or the API level is below 14
     */
    static void unregister(Application app, AppBackgroundMonitor abm) throws TUException {
        if (app == null) {
            throw new TUException("This device is currently not registered. Please register the SDK using the API call provided to continue.");
        } else {
            // Mirrors register(): does nothing unless SdkState is ready.
            if (SdkState.isReady()) {
                if (Build.VERSION.SDK_INT < 14) {
                    throw new TUException("This device is currently not supported.");
                }

                app.unregisterComponentCallbacks(configCallbacks);
                app.unregisterActivityLifecycleCallbacks(abm);

                SdkState.setReady(false);
                unregisterShutdownReceiver(app.getApplicationContext());
            }

        }
    }

    /**
     * Checks if a configuration change has occurred since last foreground/background event.
     */
    private static boolean isConfigChanged() {
        return configChanged;
    }

    /** Returns the current foreground state of the application. */
    static int getForegroundState() {
        return foregroundState;
    }

    /** Returns true unless the application is known to be in the foreground. */
    static boolean isForeground() {
        return getForegroundState() != 2;
    }

    /** Initializes the activity tracking map. */
    private void initActivityStates() {
        activityStates = new HashMap<>();
    }

    /** Convenience method to check if app is currently in background. */
    static boolean isInBackground() {
        // An empty map counts as background. Keys are local class names, so two instances of one
        // activity class share a single entry.
        for (Map.Entry<String, Integer> entry : activityStates.entrySet()) {
            if (activityStates.get(entry.getKey()).intValue() == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks current background state and triggers appropriate actions.
     * If entering background, updates state and may defer connection events.
     * If returning to foreground with a deferred operation pending, starts connection events.
     *
     * Runs on the background executor.
     */
    private static void checkBackgroundState() {
        try {
            if (isInBackground()) {
                Logger.log(LogLevel.INFO.minCode, "TNAT_SDK_BackgroundCheck", "Application has entered background", null);
                updateState(true, false);
                // Armed only when the SDK is initialized or connection events have started. The
                // next foreground pass then starts them once.
                deferredOperation = (SdkState.isInitialized() || ConnectionEvents.started);
            } else if (deferredOperation) {
                updateState(false, false);
                deferredOperation = false;
                // An empty user agent is replaced by the deployment key before connection events
                // start.
                if (SdkState.getUserAgent().equals("")) {
                    SdkState.setUserAgent(SdkPreferences.getDeploymentKey(SdkState.getContext()));
                }
                ConnectionEvents.start(SdkState.getContext(), SdkState.getUserAgent());
            } else {
                updateState(false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sets the configuration changed flag. */
    private static void setConfigChanged(Boolean changed) {
        configChanged = changed;
    }

    /** Component callbacks for handling configuration changes. */
    protected static class ConfigChangeListener implements ComponentCallbacks2 {
        @Override
        public void onConfigurationChanged(final Configuration config) {
            // Set on the background executor, so it is ordered with the lifecycle tasks. While it
            // is set, stops are ignored and the next start only clears it, so an activity
            // recreation is not taken as leaving and returning.
            BackgroundExecutor.post(new Runnable() {
                public void run() {
                    try {
                        setConfigChanged(true);
                        Logger.info("ConfigurationChanged", "The configurationChanged has changed");
                    } catch (Exception e) {
                        Logger.error("onConfigurationChanged", "Error in onConfigurationChanged: " + e.getMessage(), e);
                    }

                }
            });
        }

        @Override
        public void onLowMemory() {
        }

        @Override
        public void onTrimMemory(int level) {
        }
    }

    /**
     * Called when an activity starts.
     * If config has changed, resets the flag.
     * Otherwise, checks background state
     */
    @Override
    public void onActivityStarted(final Activity activity) {
        BackgroundExecutor.post(new Runnable() {
            public void run() {
                try {
                    if (!isConfigChanged()) {
                        // Activity states are tracked only when no configuration change is
                        // pending.
                        activityStates.put(activity.getLocalClassName(), 1);
                        checkBackgroundState();
                    } else {
                        setConfigChanged(false);
                    }
                } catch (Exception e) {
                    Logger.error("onActivityStarted", "Error in onActivityStarted: " + e.getMessage(), e);
                }

            }
        });
    }

    /**
     * Called when an activity stops (unless config change is in progress).
     * Updates activity state and triggers background state check.
     *
     * Runs on the background executor.
     */
    @Override
    public void onActivityStopped(final Activity activity) {
        BackgroundExecutor.post(new Runnable() {
            public void run() {
                try {
                    if (!isConfigChanged()) {
                        activityStates.put(activity.getLocalClassName(), 0);
                        checkBackgroundState();
                    }
                } catch (Exception e) {
                    Logger.error("onActivityStopped", "Error in onActivityStopped: " + e.getMessage(), e);
                }

            }
        });
    }

    /** Updates internal state and triggers appropriate SDK actions based on app state. */
    static void updateState(boolean isBackground, boolean fromActivity) {
        // Switches location mode only when the fallback setting disagrees with the new state.
        if (Build.VERSION.SDK_INT > 22 && DeviceIdentity.isAvailable() && SdkState.isInitialized() &&
                (GoogleLocationService.isClientConnected() || GoogleLocationService
                        .isClientConnecting()) && GoogleLocationService.isFallbackEnabled() !=
                isBackground) {
            ConnectionEvents.updateLocationMode();
        }

        // Lifecycle callers (fromActivity false) set the state directly. The process scan only
        // arms deferredOperation when it sees background.
        if (!fromActivity) {
            foregroundState = isBackground ? 1 : 2;
        } else if (fromActivity && isBackground) {
            deferredOperation = true;
        }

    }

    /**
     * Initializes the encoded data used by decodeString().
     */
    private static void initEncodedData() {
        encodedBytes = new byte[]{106, -99, -98, -97, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7,
                -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16,
                2, -14, -6, 15, -27, -20, 0};
        xorKey = 217;
    }

    /** Decodes a string from encodedBytes using the given start, length and offset parameters. */
    private static String decodeString(short startParam, short lengthParam, int offsetParam) {
        int length = 23 - lengthParam * 9;
        int value = startParam * 6 + 97;
        int index = offsetParam * 22 + 4;
        byte[] data = encodedBytes;
        byte[] out = new byte[length];
        int last = length - 1;
        int position;
        if (data == null) {
            value = index + -last - 8;
            index++;
            position = 0;
        } else {
            position = 0;
        }

        while (true) {
            out[position] = (byte) value;
            if (position == last) {
                return new String(out, 0);
            }

            position++;
            value = value + -data[index] - 8;
            index++;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {


    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {


    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, and T is inferred as an unchecked type at the call site. The return
        // type lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
