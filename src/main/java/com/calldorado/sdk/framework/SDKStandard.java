/*
 * Starts an analytics SDK inside a host app and decides whether this copy may run at all. The
 * public initialize methods check their inputs, then post a RegistrationTask to
 * BackgroundExecutor. That task runs shouldInitialize, a priority check kept in SdkPreferences
 * that other copies of the SDK also read. Once this copy is allowed, it either reuses a stored
 * deployment key or asks DeploymentKeyManager for one and waits for the reply on a local
 * broadcast, retrying with the delays in retryDelays. onDeploymentKeyReceived saves the key and
 * starts ConnectionEvents. Instance flags track which receivers are registered and whether a start
 * is running, while serviceClass and the decode table are static and shared by all instances.
 */
package com.calldorado.sdk.framework;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class SDKStandard implements AnalyticsSDK
{
    /**
     * 259,200,000 ms is exactly three days (1000 * 60 * 60 * 24 * 3); shouldInitialize computes
     * the same span inline for its lower-priority wait.
     */
    private static final int PRIORITY_WAIT_MS = 259200000;
    /**
     * Filled once by initStringTable from the static block below, before any decodeString call can
     * read it.
     */
    private static byte[] stringTable;
    private static int stringSeed;
    private final String logTag = SDKStandard.class.getName();
    /**
     * Stays null until an initialize method sets it. Most private helpers call
     * application.getApplicationContext() without a check, so they may only run after
     * initialization; broadcastDeploymentKeyStatus is the one helper that tests for null.
     */
    private Application application = null;
    /**
     * True while registrationReceiver is registered. setConfig refuses new configuration once this
     * or isSdkReceiverRegistered is set.
     */
    private boolean isConfigReceiverRegistered = false;
    private boolean isSdkReceiverRegistered = false;
    /**
     * Static, so the most recent initialize call sets it for every instance. Only the
     * initializeWithApiKey overload that takes a Class can put a subclass here; the others reset
     * it to AnaSDKService.
     */
    private static Class serviceClass = AnaSDKService.class;
    /**
     * Starts as the builder default and is replaced only through setConfig. Its referrer is read
     * each time a RegistrationTask is posted and again in startSdk.
     */
    private SDKConfig config = SDKConfig.builder().build();
    /**
     * Written on background threads (registerWithApplication, the receivers) and read by
     * initialize methods on the caller's thread; volatile makes each write visible to the other
     * threads.
     */
    private volatile boolean initInProgress = false;

    /**
     * Indexed by the stored retry count, so its length caps key-request retries at two. Trace: the
     * first failure reads count 0, waits 2,000 ms and stores 1; the second reads 1, waits 4,000 ms
     * and stores 2; a third failure finds 2, which is not below 2, and gives up.
     */
    private final int[] retryDelays = new int[]{2_000, 4_000};

    static {
        initStringTable();
    }

    /**
     * Posted by the initialize methods so the preference reads and the priority check run off the
     * caller's thread.
     */
    private class RegistrationTask implements Runnable {

        Context appContext;
        String referrer;
        String apiKey;
        /**
         * True only when posted from initializeWithDeploymentKey; it picks startIfNotRunning over
         * a full key request in registerWithApplication.
         */
        boolean useService;

        RegistrationTask(Context context, String referrer, String apiKey, boolean useService) {
            this.appContext = context;
            this.referrer = referrer;
            this.apiKey = apiKey;
            this.useService = useService;
        }

        @Override
        public void run() {

            try {
                //Proceed only if this SDK has priority and is allowed to start

                if (!SDKStandard.this.shouldInitialize(apiKey, referrer, useService)) {
                    return;
                }

                // Up to API 25 the task starts at once. On newer versions it first registers the
                // running-monitor receiver, and startSdk waits for that monitor before it
                // continues.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    if (useService) {
                        startIfNotRunning(appContext, apiKey);
                    } else {
                        registerWithApplication(apiKey, referrer, (Application) appContext);
                    }

                } else {
                    SdkRunningMonitor.registerReceiver2(appContext);
                    startSdk(appContext, apiKey, useService);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns true only when the named class can be loaded and none of its public methods has a
     * name containing "getSdkId". If loading fails, the result is false. If the class loads but
     * method lookup throws, methodPresent stays false and the result is true.
     */
    @Deprecated
    private static boolean isConflictingSdkPresent()
    {
        boolean classPresent;
        boolean methodPresent = false;
        Class classRef;
        try {
            classRef = Class.forName("com.tutelatechnologies.nat.sdk.TNAT_SDK");
            classPresent = true;
        } catch (Exception cnfe) {
            classRef = null;
            classPresent = false;
        }
        if (classPresent) {
            try {
                Method[] methods = classRef.getMethods();
                for (Method method : methods) {
                    if (method.getName().contains("getSdkId")) {
                        methodPresent = true;
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
        return classPresent && !methodPresent;
    }
    /**
     * Reads the key that saveLastKnownDkKey stored under "lastKnownDKKey"; this store is separate
     * from the one getApiKeyFromPrefs reads.
     */
    private String getLastKnownDkKey() {
        return SdkPreferences.getDefaultString(application.getApplicationContext(), "lastKnownDKKey");
    }

    private String getApiKeyFromPrefs() {
        return SdkPreferences.getDeploymentKey(application.getApplicationContext());
    }


    /**
     * Used once: registered by startSdkWithKey, it unregisters itself on the first status
     * broadcast. A true status starts the service (below API 26) or schedules a job. A false
     * status clears the initializing marker and the monitor receiver. Either way, host listeners
     * then get the status.
     */
    private final BroadcastReceiver sdkStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Unregistering comes first, so a repeated status broadcast cannot start the service
            // or job a second time.
            unregisterSdkStatusReceiver();
            try {
                boolean sdkStatus = intent.getBooleanExtra(BundleKeys.sdkStatusExtra(), false);

                if (sdkStatus) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        startAnaService(context);
                    } else {
                        SdkRunningMonitor.scheduleJob(context, serviceClass);
                    }
                } else {
                    // -1 is the value shouldInitialize reads as no SDK initializing, which lets
                    // another copy claim the slot.
                    SdkPreferences.setInitializingSdk(application.getApplicationContext(), -1);
                    SdkRunningMonitor.unregisterReceiver2(application.getApplicationContext());
                }
                broadcastDeploymentKeyStatus(sdkStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The flag guard makes repeat calls harmless, so the receiver is never registered twice.
     */
    private void registerSdkStatusReceiver()
    {
        if (!isSdkReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter(BundleKeys.sdkStatusAction());
            BroadcastHelper.getInstance(application.getApplicationContext()).registerReceiver(sdkStatusReceiver, intentFilter);
            isSdkReceiverRegistered = true;
        }
    }

    private void unregisterSdkStatusReceiver()
    {
        try {
            if (isSdkReceiverRegistered) {
                BroadcastHelper.getInstance(application.getApplicationContext()).unregisterReceiver(sdkStatusReceiver);
                isSdkReceiverRegistered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the outcome of a DeploymentKeyManager request as an AppSession extra. A set export
     * flag counts as success, and the session's getSdkVersion value is passed on as the key. A
     * cleared flag either reschedules the request while retries remain, or gives up, reports false
     * and releases the initializing marker.
     */
    private final BroadcastReceiver registrationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Serializable serialDeploymentKey = intent.getExtras().getSerializable(BroadcastConstants.sessionExtra());
            try {
                if (serialDeploymentKey instanceof AppSession) {
                    AppSession session = (AppSession) serialDeploymentKey;

                    if (session.getExportFlag()) {
                        clearRetryState(session.getApplication().getApplicationContext());
                        onDeploymentKeyReceived(session.getSdkVersion());
                    } else {
                        boolean hasServiceBooted = session.getExportFlag();
                        int retryCount = retryDelays.length;

                        if (getRetryAttempts(session.getApplication().getApplicationContext()) < retryCount) {
                            rescheduleRegistration(session);
                            // Returning here skips the unregister at the end of onReceive, so this
                            // receiver stays registered to catch the retried request's reply.
                            return;
                        } else {
                            clearRetryState(session.getApplication().getApplicationContext());
                            initInProgress = false;
                            broadcastDeploymentKeyStatus(hasServiceBooted);
                            SdkPreferences.setInitializingSdk(application.getApplicationContext(), -1);
                        }
                    }
                } else {
                    // A payload that is not an AppSession counts as a failure: the initializing
                    // marker is released and the pending status receiver is dropped.
                    unregisterRegistrationReceiver(context);
                    SdkPreferences.setInitializingSdk(application.getApplicationContext(), -1);
                    if (isSdkReceiverRegistered) {
                        unregisterSdkStatusReceiver();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on every path except a reschedule, so the receiver handles exactly one final
            // outcome.
            unregisterRegistrationReceiver(context);
        }

        private void rescheduleRegistration(AppSession session)
        {
            try {
                // Builds a new session from the old one's application, version, key, debug and log
                // flags and referrer for the delayed retry.
                AppSession resented = new AppSession(session.getApplication(), session.getSdkVersion(), session.getDeploymentKey(), session.isDebugMode(), session.isLogEnabled(), session.getReferrer());
                scheduleRegistration(resented);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Registered before DeploymentKeyManager is called in registerWithApplication, so the reply
     * broadcast has a listener waiting.
     */
    private void registerRegistrationReceiver(Context context)
    {
        if (!isConfigReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter(BroadcastConstants.registrationAction());
            BroadcastHelper.getInstance(context).registerReceiver(registrationReceiver, intentFilter);
            isConfigReceiverRegistered = true;
        }
    }

    private void unregisterRegistrationReceiver(Context context)
    {
        try {
            if (isConfigReceiverRegistered) {
                BroadcastHelper.getInstance(context).unregisterReceiver(registrationReceiver);
                isConfigReceiverRegistered = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called on success and when retries run out, so the next start begins again at a count of
     * zero with no error code kept.
     */
    private void clearRetryState(Context context)
    {
        SdkPreferences.putDefaultString(context, "GetDKFromKeyRetryAttempts", "0");
        DeploymentKeyManager.resetErrorCode();
    }

    /**
     * This function is responsible for starting the SDK using a valid deployment key.
     * @param apiKey the deployment key to use in order to start the SDK.
     */
    private void startSdkWithKey(String apiKey) {
        // The status receiver is registered before ConnectionEvents.start is called, so it is
        // already listening when the start request goes out.
        registerSdkStatusReceiver();
        ConnectionEvents.start(apiKey, application);
    }

    /**
     * This function is responsible for starting the AnaSDKService.
     * @param context from which to start the service.
     */
    private void startAnaService(Context context) {
        // Any exception from startService is only logged; nothing is retried and no status is
        // sent.
        try {
            context.startService(new Intent(context.getApplicationContext(), serviceClass));
        } catch (Exception e) {
            Log.e(logTag, "Error Starting AnalyticsSDK service: " + e.getMessage());
        }
    }

    /**
     * This function is responsible for stopping the AnalyticsSDK service.
     */
    private void stopSdkService() {
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ConnectionEvents.stop(true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        initInProgress = false;
    }

    /**
     * The count is stored as a string. If it is missing, "0" is written and 0 is returned. A
     * stored value that is not a number makes Integer.parseInt throw to the caller.
     */
    private int getRetryAttempts(Context context)
    {
        String retries = SdkPreferences.getDefaultString(context, "GetDKFromKeyRetryAttempts");
        if (retries == null) {
            SdkPreferences.putDefaultString(context, "GetDKFromKeyRetryAttempts", "0");
            return 0;
        } else {
            return Integer.parseInt(retries);
        }
    }

    /**
     * A missing value counts as 0, so the first call stores "1".
     */
    private void incrementRetryAttempts(Context context)
    {
        String retries = SdkPreferences.getDefaultString(context, "GetDKFromKeyRetryAttempts");
        int retryCount = 0;
        if (retries != null) {
            retryCount = Integer.parseInt(retries);
        }
        retryCount++;
        SdkPreferences.putDefaultString(context, "GetDKFromKeyRetryAttempts", String.valueOf(retryCount));
    }

    /**
     * The delay is chosen from the count at scheduling time: 0 gives 2,000 ms and 1 gives 4,000
     * ms. The count is only raised when the runnable fires. Callers keep the count below
     * retryDelays.length; a higher count would index past the array.
     */
    private void scheduleRegistration(AppSession session)
    {
        int retryCount = getRetryAttempts(session.getApplication().getApplicationContext());

        BackgroundExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    incrementRetryAttempts(session.getApplication().getApplicationContext());
                    // With a referrer present, the referrer variant of the request is used;
                    // otherwise the plain one.
                    if (session.getReferrer() != null) {
                        DeploymentKeyManager.initializeWithReferrer(session.getApplication(), session.getDeploymentKey(), session.getReferrer());
                    } else {
                        DeploymentKeyManager.initialize(session.getApplication(), session.getDeploymentKey());
                    }
                } catch (Exception e) {
                    Log.w(logTag, "ACME registration exception #E6:" + e.getMessage());
                }
            }
        }, retryDelays[retryCount]);
    }

    /**
     * Below API 26 this looks for a matching service in the running-service list. From API 26 it
     * asks SdkRunningMonitor for a pending job instead.
     */
    private static boolean isAnaServiceRunning(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return isServiceRunning(serviceClass, context, false);
        } else {
            return SdkRunningMonitor.hasPendingJob(context);
        }
    }


    /**
     * Like isAnaServiceRunning, but below API 26 a match also needs the service's package name to
     * contain the string read reflectively from the context.
     */
    private static boolean isAnaServiceRunningForPackage(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return isServiceRunning(serviceClass, context, true);
        } else {
            return SdkRunningMonitor.hasPendingJob(context);
        }
    }

    /**
     * This method saves the latest deployment key.
     * @param deploymentKey is saved as the latest deployment key
     */
    private void saveLastKnownDkKey(String deploymentKey) {
        SdkPreferences.putDefaultString(application.getApplicationContext(), "lastKnownDKKey", deploymentKey);
    }

    /**
     * Does nothing if the service or job is already active; otherwise apiKey goes straight to
     * onDeploymentKeyReceived with no key request.
     */
    private void startIfNotRunning(Context context, String apiKey) {
        if (isAnaServiceRunning(context)) {
            return;
        }

        onDeploymentKeyReceived(apiKey);
    }

    /**
     * Host listeners get this through BroadcastHelper on the main looper, under the action
     * "SdkDeploymentKeyBroadcast" with a boolean extra. Nothing is sent before an initialize call
     * has set application.
     */
    private void broadcastDeploymentKeyStatus(boolean deploymentKeySet){
        if(application == null){
            return;
        }
        Intent sdkDeploymentKeyIntent = new Intent("SdkDeploymentKeyBroadcast");
        sdkDeploymentKeyIntent.putExtra("SdkDeploymentKeyStatusExtra", deploymentKeySet);

        BroadcastHelper broadcastHelper =
                BroadcastHelper.getInstance(application.getApplicationContext(), application.getApplicationContext().getMainLooper());
        if(broadcastHelper != null){
            broadcastHelper.sendBroadcast(sdkDeploymentKeyIntent);
        }
    }

    /**
     * Tries the cheapest path first. An active service ends the call. A key stored by an earlier
     * run starts the SDK with no request. A request already in flight ends the call. Only after
     * those checks does it register for the reply and ask DeploymentKeyManager for a key.
     */
    private void registerWithApplication(String deploymentKey, String referrer, Application application) {
        if (isAnaServiceRunning(application.getApplicationContext())) {
            return;
        }

        String lastDeploymentKey = getApiKeyFromPrefs();
        if(lastDeploymentKey != null && !lastDeploymentKey.equals("")){
            onDeploymentKeyReceived(lastDeploymentKey);
            return;
        }

        if (initInProgress) {
            return;
        }

        // Set before the asynchronous request, so a second call while it is pending returns at the
        // check above.
        initInProgress = true;

        if(!UtilityFunctions.isWithinValidPeriod()){
            broadcastDeploymentKeyStatus(false);
            return;
        }

        // Registered before the request is sent, so a fast reply is not lost.
        registerRegistrationReceiver(application.getApplicationContext());

        if (referrer != null) {
            DeploymentKeyManager.initializeWithReferrer(application, deploymentKey, referrer);
        } else {
            DeploymentKeyManager.initialize(application, deploymentKey);
        }
    }

    /**
     * Clears the in-progress flag, then reports false if UtilityFunctions.isWithinValidPeriod
     * fails. A non-empty key is saved, and the key is then read back from storage. So a null or
     * empty argument starts the SDK with the last saved key: passing "" after an earlier "abc" was
     * saved starts with "abc".
     */
    private void onDeploymentKeyReceived(String deploymentKey){
        initInProgress = false;

        if(!UtilityFunctions.isWithinValidPeriod()){
            broadcastDeploymentKeyStatus(false);
            return;
        }

        if(deploymentKey != null && !deploymentKey.equals("")){
            saveLastKnownDkKey(deploymentKey);
        }
        deploymentKey = getLastKnownDkKey();
        startSdkWithKey(deploymentKey);
    }

    /**
     * Returns true only when this copy may run. Along the way it can claim the initializing slot,
     * record its id, clear preferences, or hand off to an already running copy through a probe
     * broadcast. Every false return leaves the marker as set at that point: it is claimed only
     * after the block and priority checks pass, and released again on the hand-off paths.
     */
    private boolean shouldInitialize(String apiKey, String referrer, boolean useService) {
        //Initialization is disabled while the conflicting SDK is present
        if (isConflictingSdkPresent()) {
            return false;
        }

        SdkPreferences.clearStaleRunningSdk(application.getApplicationContext());

        //Id of the current SDK
        int currentId = SdkSettings.getMaxApiLevel();

        //Skip initialization for 48 hours after an API key failure
        String timeGiven = SdkPreferences.getLastSdkFailTime(application.getApplicationContext());
        if (timeGiven != null && !timeGiven.equals("")) {
            long timeNow = System.currentTimeMillis();
            // 1000 * 60 * 60 * 48 = 172,800,000 ms, which fits in an int. A failure stored at time
            // T blocks starts until T + 172,800,000. A stored value that is not a number makes
            // Long.parseLong throw, and RegistrationTask catches it.
            long timeUnblock = Long.parseLong(timeGiven) + 1000 * 60 * 60 * 48;

            if (timeNow < timeUnblock) {
                System.out.println("API key failure, next available init: " + timeUnblock);
                return false;
            }
            // Once the 48 hours have passed, the stored failure time is cleared, so later calls
            // skip this check.
            SdkPreferences.setLastSdkFailTime(application.getApplicationContext(), "");
        }

        //Update currentId list
        recordKeyId(application.getApplicationContext(), currentId);

        //Check if it's time to allow lower priority SDK's to initialize yet
        if (!SdkPreferences.isFirstPriorityId(application.getApplicationContext(), currentId)) {
            long lastStartTime = SdkPreferences.getLastRunningSdkBehaviorTime(application.getApplicationContext());
            // 1000 * 60 * 60 * 24 * 3 = 259,200,000 ms, still below the int limit. A stored time
            // of -1 means no copy has recorded a start yet, so a lower-priority copy keeps
            // waiting.
            if (lastStartTime == -1 || System.currentTimeMillis() < (lastStartTime + (1000 * 60 * 60 * 24 * 3))) {
                return false; //Don't allow lower-priority to initialize until it's time
            } else {
                // After three days without a start, the id list is emptied and refilled with only
                // the current id before the updated priority list is computed.
                SdkPreferences.setInitializationSdkIdList(application.getApplicationContext(), new ArrayList<>());
                recordKeyId(application.getApplicationContext(), currentId);
            }
        }

        //Check if any other SDK is supposed to be initializing right now, abort if so.
        int initializingSdk = SdkPreferences.getInitializingSdk(application.getApplicationContext());
        // Another copy holds the slot, and -1 means the slot is free. Only a free slot or this
        // copy's own id gets past this check.
        if (currentId != initializingSdk && initializingSdk != -1) {
            return false;
        }

        //Make sure we set the time for this init attempt
        SdkPreferences.setLastRunningSdkBehaviorTime(application.getApplicationContext(), System.currentTimeMillis());
        //Set ourself as the currently initializing SDK to prevent other SDK's from starting
        SdkPreferences.setInitializingSdk(application.getApplicationContext(), currentId);

        // A matching service already runs for this package. If it is this copy, the slot is
        // released. Otherwise, when the priority list has entries, a probe goes out so the running
        // side can answer. Both cases return false.
        if (isAnaServiceRunningForPackage(application.getApplicationContext())) {
            if (SdkPreferences.getLastRunningSdkId(application.getApplicationContext()) == currentId) {

                //Clear current initializingSdk
                SdkPreferences.setInitializingSdk(application.getApplicationContext(),-1);
                return false;
            }

            if (!SdkPreferences.getSortedPriorityIdList(application.getApplicationContext()).isEmpty()) {

                // The probe receiver is registered before the request is sent, so the response is
                // not missed.
                registerProbeReceiver(application.getApplicationContext());
                sendServiceBroadcast(apiKey, referrer, useService);
            } else {

                //Clear current initializingSdk
                SdkPreferences.setInitializingSdk(application.getApplicationContext(),-1);
            }
            return false;
        }

        int runningId = SdkPreferences.getLastRunningSdkId(application.getApplicationContext());
        // A different copy ran last (an id other than -1), so its stored preferences are cleared
        // before this copy starts.
        if (currentId != runningId && runningId != -1) {

            UtilityFunctions.clearPreferences(application.getApplicationContext());
        }
        return true;
    }

    /**
     * Turns off the running check, asks the running monitor for a status, and waits 3,000 ms on
     * the background executor. It then goes on only if SdkRunningMonitor reports the SDK running,
     * and turns the running check back on afterwards.
     */
    private void startSdk(final Context context, final String key, final boolean hasServiceBoot) {



        SdkRunningMonitor.setRunningCheckEnabled(false);
        SdkRunningMonitor.sendRequestBroadcast(context);


        BackgroundExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    if (SdkRunningMonitor.isSdkRunning()) {
                        if (!hasServiceBoot) {
                            try {


                                // The referrer comes from the current config, not from the task
                                // that started this call.
                                registerWithApplication(key, config.getReferrer(), (Application) context);
                            } catch (Exception e) {
                                Log.e(logTag, "ACME Intialization failed: #E1: " + e.getMessage());

                                SdkRunningMonitor.unregisterReceiver2(context);
                            }
                        } else {
                            startIfNotRunning(context, key);
                        }
                    } else {
                        Log.w(logTag, "ACME start aborted #E2");
                        SdkRunningMonitor.unregisterReceiver2(context);
                    }
                    SdkRunningMonitor.setRunningCheckEnabled(true);
                } catch (Exception e) {
                    Log.w(logTag, "ACME start aborted #E3");
                }
            }
        }, 3000L);
    }

    /**
     * Ids are stored as strings. A duplicate id leaves the list and the sorted priority list
     * untouched; only a new id is written and triggers a re-sort. The list is read with the
     * application context but written with the given context.
     */
    private void recordKeyId(Context context, int id) {
        ArrayList<String> unfinished = SdkPreferences.getInitializationSdkIdList(application.getApplicationContext());
        if (!unfinished.contains(String.valueOf(id))) {
            unfinished.add(String.valueOf(id));
            SdkPreferences.setInitializationSdkIdList(context, unfinished);

            SdkPreferences.updateSortedPriorityList(context);
        }
    }

    /**
     * Sends the start request (key, referrer, the service flag passed as highPriority, and a
     * reflectively read stamp) through the platform Context.sendBroadcast. The deployment-key
     * status, by contrast, goes out through BroadcastHelper.
     */
    private void sendServiceBroadcast(String key, String referrer, boolean highPriority) {


        Intent intent = new Intent(BroadcastConstants.requestAction());
        intent.putExtra(BroadcastConstants.requestKeyExtra(), key);
        intent.putExtra(BroadcastConstants.requestReferrerExtra(), referrer);
        intent.putExtra(BroadcastConstants.requestServiceExtra(), highPriority);
        String stampExtra = BroadcastConstants.stampExtra();
        Context applicationContext = application.getApplicationContext();
        String stamp;
        try {
            // Class and method are looked up by names decoded from the string table
            byte classFirst = stringTable[38];
            byte classSecond = (byte) (classFirst + 1);
            Class<?> stampClass = Class.forName(decodeString(classFirst, classSecond, classSecond));
            byte methodFirst = (byte) (stringTable[5] - 1);
            byte methodSecond = stringTable[38];
            stamp = (String) stampClass.getMethod(decodeString(methodFirst, methodSecond, methodSecond), null).invoke(applicationContext, null);
        } catch (Throwable e) {
            // Reflection wraps exceptions thrown by the invoked method in
            // InvocationTargetException. The underlying cause is rethrown as is, and sneakyThrow
            // lets a checked exception leave without a throws clause.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }
        intent.putExtra(stampExtra, stamp);
        application.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Set only when registerProbeReceiver succeeds. It lets unregisterProbeReceiver skip the
     * platform call when nothing is registered.
     */
    private boolean isProbeReceiverRegistered = false;
    /**
     * Waits for the reply to sendServiceBroadcast. A reply whose stamp differs from this context's
     * stamp is ignored and the receiver stays registered. A matching reply unregisters the
     * receiver, then either starts the service path or requests a key with the key and referrer it
     * carries.
     */
    private final BroadcastReceiver probeReceiver = new BroadcastReceiver() {
        private final byte[] probeTable = {0, -128, 60, -94, -21, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7,
                -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        private int probeSeed = 151;

        @Override
        public void onReceive(Context context, Intent intent)
        {

            try {
                String stamp = intent.getStringExtra(BroadcastConstants.stampExtra());

                Object ownStamp;
                try {
                    // Class and method are looked up by names decoded from the probe table
                    byte classArg = probeTable[0];
                    Class<?> stampClass = Class.forName(decodeProbeString(classArg, classArg, (byte) (classArg + 1)));
                    byte methodArg = (byte) (probeSeed & 1);
                    ownStamp = stampClass.getMethod(decodeProbeString(methodArg, methodArg, probeTable[0]), null).invoke(context, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw sneakyThrow(cause);
                    }
                    throw sneakyThrow(e);
                }

                // A reply with no stamp extra makes stamp null, so this call throws. The outer
                // catch prints it, and the receiver stays registered.
                if (!stamp.equals(ownStamp)) {
                    return;
                }

                unregisterProbeReceiver(context);

                String incomingKey = intent.getStringExtra(BundleKeys.responseKeyExtra());
                String incomingReferrer = intent.getStringExtra(BundleKeys.responseReferrerExtra());
                boolean shouldUseService = intent.getBooleanExtra(BundleKeys.responseServiceExtra(), false);

                //Clear stored preferences when the last running SDK id differs from the current one.
                int currentId = SdkSettings.getMaxApiLevel();
                int lastId = SdkPreferences.getLastRunningSdkId(application.getApplicationContext());
                // The stored data belongs to another copy, so it is cleared before this copy acts
                // on the reply.
                if (currentId != lastId) {
                    UtilityFunctions.clearPreferences(application.getApplicationContext());
                }

                if (!shouldUseService) {
                    registerWithApplication(incomingKey, incomingReferrer, application);
                } else {
                    startIfNotRunning(context, incomingKey);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Decodes a string from the probe table.
         */
        private String decodeProbeString(byte firstValue, byte lengthFactor, short offsetFactor)
        {
            // Builds length = 23 - 9 * lengthFactor bytes. The first byte is 6 * firstValue + 97,
            // and each later byte is the previous one minus probeTable[index] minus 8, with index
            // starting at 27 - 22 * offsetFactor and rising by one per byte. The deprecated
            // String(byte[], int) constructor with hibyte 0 turns each byte into a char from 0 to
            // 255.
            int index = 27 - offsetFactor * 22;
            int value = firstValue * 6 + 97;
            int length = 23 - lengthFactor * 9;
            byte[] table = probeTable;
            byte[] chars = new byte[length];
            int last = length - 1;
            int current;
            int position;
            if (table == null) {
                current = index++ + -value - 8;
                position = 0;
            } else {
                current = value;
                position = 0;
            }
            while (true) {
                chars[position] = (byte) current;
                if (position == last) {
                    return new String(chars, 0);
                }
                byte delta = table[index];
                position++;
                index++;
                current = current + -delta - 8;
            }
        }
    };

    /**
     * Registered with the platform using BackgroundExecutor's handler, so onReceive runs on that
     * handler's thread. If registration fails, the message is printed and the flag stays false.
     */
    private void registerProbeReceiver(Context context)
    {
        try {
            IntentFilter intentFilter = new IntentFilter(BroadcastConstants.responseAction());
            context.registerReceiver(probeReceiver, intentFilter, null, BackgroundExecutor.getHandler());
            isProbeReceiverRegistered = true;
        } catch (Exception ae) {
            System.out.println("Unexpected exception during BroadcastReceiver registration.");
        }
    }

    /**
     * The platform's unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered; the flag prevents that on a second call.
     */
    private void unregisterProbeReceiver(Context context)
    {
        if (isProbeReceiverRegistered) {
            if (probeReceiver != null) {
                context.unregisterReceiver(probeReceiver);
            }
            isProbeReceiverRegistered = false;
        }
    }

    /**
     * Class implementation for AnalyticsSDK
     */

    @Override
    public void setConfig(SDKConfig config) throws TUException
    {
        // Rejects a null config. Once either receiver is registered, a start has already begun, so
        // later changes to the config are refused.
        if (config == null) {
            throw new TUException("SDKConfig is null. Please add valid SDKConfig.");
        }

        if (isSdkReceiverRegistered || isConfigReceiverRegistered) {
            throw new TUException("SDK has already been initialized. Please set the configuration before calling initialize methods.");
        }

        this.config = config;
    }

    @Override
    public void setAaid(String aaid, Context context)
    {
        // Passes the value straight to AaidManager; nothing here checks it.
        AaidManager.setAaid(aaid, context);
    }

    /**
     * Every check runs on the caller's thread and throws or returns before anything is posted.
     * Each failing key or manifest check first broadcasts a false status. The placeholder key is
     * compared ignoring case, so "your acme api key" is rejected too.
     */
    @Override
    public void initializeWithApiKey(String apiKey, Application application) throws TUException
    {
        this.application = application;
        serviceClass = AnaSDKService.class;

        if (this.application == null) {
            throw new TUException("Missing application reference. Please initialize with application reference.");
        }

        if (apiKey == null) {
            broadcastDeploymentKeyStatus(false);
            throw new TUException("Missing API key. Please initialize with a valid API key.");
        } else if (apiKey.equalsIgnoreCase("Your ACME API Key")) {
            broadcastDeploymentKeyStatus(false);
            throw new TUException("Your ACME API Key is an invalid API key. Please initialize with a valid API key.");
        }

        if (!UtilityFunctions.isServiceRegistered(this.application.getApplicationContext(), serviceClass)) {
            broadcastDeploymentKeyStatus(false);
            throw new TUException(String.format(Locale.ENGLISH, "Missing %s declaration. Please add the '%s' to your app manifest.", serviceClass.getSimpleName(), serviceClass.getName()));
        }

        // A start already in progress makes a second call a silent no-op instead of queuing
        // another task.
        if (initInProgress) {
            return;
        }

        UtilityFunctions.checkPermissions(application.getApplicationContext(), SdkSettings.getRequiredPermissions());

        if (!SdkPreferences.isSdkVersionSupported()) {
            return;
        }

        BackgroundExecutor.post(new RegistrationTask(application.getApplicationContext(), config.getReferrer(), apiKey, false));
    }

    /**
     * Differs from initializeWithApiKey: it has no in-progress guard, posts a null referrer, and
     * sets useService to true, so the task takes the startIfNotRunning path.
     */
    protected void initializeWithDeploymentKey(String apiKey, Application application) throws TUException
    {
        this.application = application;
        serviceClass = AnaSDKService.class;

        if (this.application == null) {
            throw new TUException("Missing application reference. Please initialize with application reference.");
        }

        if (apiKey == null) {
            broadcastDeploymentKeyStatus(false);
            throw new TUException("Missing API key. Please initialize with a valid API key.");
        } else if (apiKey.equalsIgnoreCase("Your ACME Deployment Key")) {
            broadcastDeploymentKeyStatus(false);
            throw new TUException("Your ACME API Key is an invalid API key. Please initialize with a valid API key.");
        }

        if (!UtilityFunctions.isServiceRegistered(this.application.getApplicationContext(), serviceClass)) {
            broadcastDeploymentKeyStatus(false);
            throw new TUException(String.format(Locale.ENGLISH, "Missing %s declaration. Please add the '%s' to your app manifest.", serviceClass.getSimpleName(), serviceClass.getName()));
        }

        UtilityFunctions.checkPermissions(application.getApplicationContext(), SdkSettings.getRequiredPermissions());

        if (!SdkPreferences.isSdkVersionSupported()) {
            return;
        }

        BackgroundExecutor.post(new RegistrationTask(application.getApplicationContext(), null, apiKey, true));
    }

    @Override
    public void initializeWithApiKey(String apiKey, Context context) throws TUException
    {
        initializeWithApiKey(apiKey, context, AnaSDKService.class);
    }

    /**
     * Needs an Application context and a service class that extends AnaSDKService under that same
     * simple name. For example, com.example.AnaSDKService is accepted and com.example.MyService is
     * rejected. application and serviceClass are set only once those checks pass.
     */
    @Override
    public void initializeWithApiKey(String apiKey, Context context, Class service) throws TUException
    {

        if (context instanceof Application) {
            if (service != null && AnaSDKService.class.isAssignableFrom(service)) {
                if (service.getSimpleName().equals(AnaSDKService.class.getSimpleName())) {
                    serviceClass = service;
                    this.application = (Application) context;
                } else {
                    throw new TUException(String.format("The service name must be AnaSDKService but instead it is %s.", service.getSimpleName()));
                }
            } else {
                throw new TUException("The Service passed is NULL or is not extending AnaSDKService.class.");
            }
        } else {
            throw new TUException("Context passed into SDK is missing or not an application context.");
        }

        if (apiKey == null) {
            broadcastDeploymentKeyStatus(false);
            throw new TUException("Missing API key. Please initialize with a valid API key.");
        } else if (apiKey.equalsIgnoreCase("Your ACME API Key")) {
            broadcastDeploymentKeyStatus(false);
            throw new TUException("Your ACME API Key is an invalid API key. Please initialize with a valid API key.");
        }

        if (!UtilityFunctions.isServiceRegistered(this.application.getApplicationContext(), serviceClass)) {
            broadcastDeploymentKeyStatus(false);
            throw new TUException(String.format(Locale.ENGLISH, "Missing %s declaration. Please add the '%s' to your app manifest.", serviceClass.getSimpleName(), serviceClass.getName()));
        }

        if (initInProgress) {
            return;
        }

        UtilityFunctions.checkPermissions(context, SdkSettings.getRequiredPermissions());

        if (!SdkPreferences.isSdkVersionSupported()) {
            return;
        }

        BackgroundExecutor.post(new RegistrationTask(context, config.getReferrer(), apiKey, false));
    }

    @Override
    public boolean isAnaServiceActive(Context context)
    {
        return isAnaServiceRunning(context);
    }


    @Override
    @Deprecated
    public void stopAnaService(Context context)
    {
        stopSdkService();
    }

    /**
     * Throws a RuntimeException that says which argument was null. Returns false when
     * BroadcastHelper cannot be obtained, and true once the receiver is handed over.
     */
    @Override
    public boolean registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter)
    {
        boolean isSuccess;
        if (context != null && receiver != null && intentFilter != null) {
            BroadcastHelper broadcastHelper = BroadcastHelper.getInstance(context, context.getApplicationContext().getMainLooper());
            if (broadcastHelper != null) {
                broadcastHelper.registerReceiver(receiver, intentFilter);
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } else {
            String props = "All arguments must be initialized: Context is null:=" + (context == null) + " " + "BroadcastReceiver is null:=" + (receiver == null) + " " + "IntentFilter is null:=" + (intentFilter == null);
            throw new RuntimeException(props);
        }
        return isSuccess;
    }

    /**
     * Same argument and return rules as registerReceiver, without the filter.
     */
    @Override
    public boolean unRegisterReceiver(Context context, BroadcastReceiver receiver)
    {
        boolean isSuccess;
        if (context != null && receiver != null) {
            BroadcastHelper broadcastHelper =
                    BroadcastHelper.getInstance(context, context.getApplicationContext().getMainLooper());
            if (broadcastHelper != null) {
                broadcastHelper.unregisterReceiver(receiver);
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } else {
            String props = "All arguments must be initialized: Context is null:=" + (context == null) + " " + "BroadcastReceiver is null:=" + (receiver == null);
            throw new RuntimeException(props);
        }
        return isSuccess;
    }

    /**
     * The consent update is posted to the background executor before initialization begins. A null
     * application throws before consent is touched.
     */
    @Override
    public void initializeWithApiKey(String apiKey, Application application, boolean consent) throws TUException
    {
        if (application == null) {
            throw new TUException("Missing application reference. Please initialize with application reference.");
        } else {
            userConsent(application.getApplicationContext(), consent);
            initializeWithApiKey(apiKey, application);
        }
    }

    @Override
    public void initializeWithApiKey(String apiKey, Context context, boolean consent, Class service) throws TUException
    {
        if (context instanceof Application) {
            userConsent(context, consent);
            initializeWithApiKey(apiKey, context, service);
        } else {
            throw new TUException("Context passed into SDK is missing or not an application context.");
        }
    }

    @Override
    public void initializeWithApiKey(String apiKey, Context context, boolean consent) throws TUException
    {
        if (context instanceof Application) {
            userConsent(context, consent);
            initializeWithApiKey(apiKey, context);
        } else {
            throw new TUException("Context passed into SDK is missing or not an application context.");
        }
    }

    @Override
    public boolean checkLocationPermissions(Activity activity)
    {
        return UtilityFunctions.checkLocationPermission(activity.getApplicationContext());
    }

    /**
     * Runs asynchronously and returns at once. Withdrawing consent also clears the stored
     * advertising id, and any failure is only printed.
     */
    @Override
    public void userConsent(final Context context, final boolean hasGivenConsent)
    {
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AutomationConfig.setCollectionConsent(context, hasGivenConsent);
                    if(!hasGivenConsent){
                        AaidManager.clearAaid(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void stopAnaService()
    {
        stopSdkService();
    }

    /**
     * When the answer cannot be determined, the default is that the service is running. A missing
     * ActivityManager, a failing getRunningServices call or a null list all return true. A service
     * matches when its class name contains the given simple name or BundleKeys.SERVICE_NAME; with
     * isCurrentPackage set, its package name must also contain the reflectively read stamp. No
     * match returns false.
     */
    private static boolean isServiceRunning(Class<?> serviceClass, Context context, boolean isCurrentPackage)
    {
        boolean isRunning = true;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningServiceInfo> list = null;
            try {
                list = manager.getRunningServices(Integer.MAX_VALUE);
            } catch (Exception e) {
                return true;
            }
            if (list != null) {
                // From API 26 the platform lists only the caller's own services, so an empty list
                // there means not running. On older versions an empty list is treated as running.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    if (list.isEmpty()) {
                        return false;
                    }
                } else if (list.isEmpty()) {
                    return true;
                }
                for (ActivityManager.RunningServiceInfo service : list) {
                    if (service.service.getClassName().contains(serviceClass.getSimpleName()) || service.service.getClassName().contains(BundleKeys.SERVICE_NAME)) {
                        if (isCurrentPackage) {
                            CharSequence stamp;
                            try {
                                // Class and method are looked up by names decoded from the string table
                                byte classFirst = stringTable[38];
                                byte classSecond = (byte) (classFirst + 1);
                                Class<?> stampClass = Class.forName(decodeString(classFirst, classSecond, classSecond));
                                byte methodFirst = (byte) (stringTable[5] - 1);
                                byte methodSecond = stringTable[38];
                                stamp = (CharSequence) stampClass.getMethod(decodeString(methodFirst, methodSecond, methodSecond), null).invoke(context, null);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw sneakyThrow(cause);
                                }
                                throw sneakyThrow(e);
                            }
                            if (service.service.getPackageName().contains(stamp)) {
                                return true;
                            }
                        } else {
                            return true;
                        }
                    }
                }
                return false;
            }
        }
        return isRunning;
    }

    /**
     * Called once from the static initializer; decodeString depends on these values being in place
     * first.
     */
    private static void initStringTable()
    {
        stringTable = new byte[]{18, -44, 13, -15, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7,
                -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        stringSeed = 104;
    }

    /**
     * Decodes a string from the string table.
     */
    private static String decodeString(short firstValue, byte lengthFactor, int offsetFactor)
    {
        int length = lengthFactor * 9 + 14;
        int value = firstValue * 6 + 97;
        byte[] table = SDKStandard.stringTable;
        int index = 25 - offsetFactor * 22;
        byte[] chars = new byte[length];
        int last = length - 1;
        int position;
        if (table == null) {
            value = value + -index - 8;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            chars[position] = (byte) value;
            int next = position + 1;
            if (position == last) {
                return new String(chars, 0);
            }
            value = value + -table[index] - 8;
            position = next;
        }
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased at runtime, so any Throwable, including a checked one, is thrown
        // unchanged. The RuntimeException return type lets callers write "throw sneakyThrow(e)" so
        // the compiler sees the branch end.
        throw (T) thrown;
    }
}
