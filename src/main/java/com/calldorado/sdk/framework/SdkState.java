/*
 * Holds process-wide SDK state in static fields with plain getters and setters, so every component
 * shares one copy for the life of the process. A few accessors do more. The database getter
 * reopens the handle under a lock. The executors, background timer, settings container and
 * AppBackgroundMonitor are created on first use. The connectivity receiver and primary listener
 * are set at most once. Only fields marked volatile give other threads a guaranteed view of
 * writes, and only the database check is guarded by lock.
 */
package com.calldorado.sdk.framework;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Container class for various data and states related to the SDK.
 */
class SdkState {

    static final String LOG_TAG = "TNATLogs";
    /**
     * Volatile because it is read and written from different threads without a lock.
     */
    private static volatile int state;
    /**
     * Starts at the UNKNOWN network type code until setConnectionType records one.
     */
    private static int         connectionType             = NetworkType.UNKNOWN.getCode();
    private static int      networkId                  = 0;
    private static String operatorName               = "";
    private static String countryCode                = "";
    private static long             lastUpdateTime       = 0;
    /**
     * The two thresholds and two sample counts start at the half sentinel, marking them as not yet
     * set.
     */
    private static int   thresholdLow           = TUException.getHalfSentinelValue();
    private static int         thresholdHigh      = TUException.getHalfSentinelValue();
    private static int        sampleCountA       = TUException.getHalfSentinelValue();
    private static int     sampleCountB       = TUException.getHalfSentinelValue();
    /**
     * lastStatus and lastSignal stay -1, and their times 0, until the matching setters run.
     */
    private static int             lastStatus                 = -1;
    private static long             lastCheckTime              = 0;
    private static int             lastSignal                 = -1;
    private static long             lastSignalTime             = 0;
    private static boolean          trackingEnabled            = false;
    /**
     * Created once when the class loads and only replaced through setTimer; unlike backgroundTimer
     * it is never recreated on read.
     */
    private static Timer             timer = new Timer();
    private static volatile Timer     backgroundTimer = new Timer();
    private static NatConfigurationContainer settings;
    private static boolean paused = false;
    /**
     * PrefsStore.setArchivingInProgress writes this along with the archiving preference, so it
     * mirrors the last archiving flag written that way.
     */
    private static volatile boolean serviceRunning = false;
    private static TelephonyStateListener primaryInfo;
    /**
     * Both phase times stay at the full sentinel until their setters are called.
     */
    private static long                 firstPhaseTime             = TUException.getSentinelValue();
    private static long                 secondPhaseTime            = TUException.getSentinelValue();
    private static SdkConfiguration2 callback = null;
    private static boolean             initialized                = false;
    private static SQLiteDatabase       database;
    private static Context              appContext;
    private static DbHelper      statusHolder;
    private static volatile boolean     debugEnabled               = false;
    private static boolean              ready                      = false;
    private static Application          application                = null;
    private static double               score                      = TUException.getSentinelValue();
    private static String                userAgent                  = "";
    private static volatile boolean     active                     = false;
    private static AppBackgroundMonitor locationHolder             = null;
    private static GoogleLocationService   listener;
    private static Map<String, List<TestConfig2>> taskMap = null;
    private static boolean              testRunning    = false;
    private static boolean             exportRunning  = false;
    private static ExecutorService dbExecutor;
    private static ExecutorService          genExecutor;
    private static BroadcastReceiver        connectivityReceiver;
    /**
     * Guards only the check-and-open in getDatabase; no other accessor takes it.
     */
    private static final Object             lock = new Object();
    /**
     * Volatile so a stop request set on one thread is seen by work that polls isStopRequested on
     * another.
     */
    private static volatile boolean     stopRequested  = false;

    protected static boolean isServiceRunning() {
        return serviceRunning;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    static double getScore() {
        return score;
    }

    static boolean isActive() {
        return active;
    }

    static SdkConfiguration2 getCallback() {
        return callback;
    }

    static int getState() {
        return state;
    }

    static long getFirstPhaseTime() {
        return firstPhaseTime;
    }

    static long getSecondPhaseTime() {
        return secondPhaseTime;
    }

    static TelephonyStateListener getPrimaryInfo() {
        return primaryInfo;
    }

    static int getConnectionType() {
        return connectionType;
    }

    static String getOperatorName() {
        return operatorName;
    }

    static String getCountryCode() {
        return countryCode;
    }

    static int getNetworkId() {
        return networkId;
    }

    static void setScore(double score) {
        SdkState.score = score;
    }

    protected static boolean isTestRunning() {
        return testRunning;
    }

    static boolean isStopRequested() {
        return stopRequested;
    }

    static void setStopRequested(boolean stopRequested) {
        SdkState.stopRequested = stopRequested;
    }

    /** An export is uploading the database. */
    static boolean isMidExport() {
        // Export status comes from DbManager, not from any field here.
        return DbManager.isExportInProgress();
    }

    /** The database is being archived for an export. */
    static boolean isMidArchive() {
        // Returns the same flag as isExportRunning, which setExportRunning sets.
        return exportRunning;
    }

    protected static boolean isExportRunning() {
        return exportRunning;
    }

    static ExecutorService getDbExecutor() {
        // A missing or shut-down executor is replaced by a new single-thread one with a fresh
        // factory, so its first thread is named TUDb-0 again. Tasks on one executor run one at a
        // time in submission order.
        if(dbExecutor == null || dbExecutor.isShutdown()){
            dbExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("TUDb"));
        }
        return dbExecutor;
    }

    static ExecutorService getGenExecutor() {
        // Same lazy rule as getDbExecutor, with threads named TUGen-0, TUGen-1 and so on; database
        // work and general work run on separate threads.
        if(genExecutor == null || genExecutor.isShutdown()) {
            genExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("TUGen"));
        }
        return genExecutor;
    }

    static long getLastUpdateTime() {
        return lastUpdateTime;
    }

    static int getThresholdLow() {
        return thresholdLow;
    }

    static int getThresholdHigh() {
        return thresholdHigh;
    }

    static int getSampleCountB() {
        return sampleCountB;
    }

    static int getSampleCountA() {
        return sampleCountA;
    }

    static int getLastStatus() {
        return lastStatus;
    }

    static long getLastCheckTime() {
        return lastCheckTime;
    }

    static int getLastSignal() {
        return lastSignal;
    }

    static long getLastSignalTime() {
        return lastSignalTime;
    }

    static BroadcastReceiver getConnectivityReceiver() {
        return connectivityReceiver;
    }

    static void initConnectivityReceiver() {
        // Created once and stamped with the creation time; later calls keep the first receiver.
        if(connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver(System.currentTimeMillis());
        }
    }

    static Timer getTimer() {
        return timer;
    }

    static Timer getBackgroundTimer() {
        // A null timer, for example after setBackgroundTimer(null), is replaced by a fresh Timer
        // here, so this getter does not return null.
        if(backgroundTimer == null){
            backgroundTimer = new Timer();
        }
        return backgroundTimer;
    }

    /**
     * Create and return the settings container if it has not been done yet
     *
     * @return contains the current settings
     */
    protected static NatConfigurationContainer getSettings() {
        // Any null, including one left by setSettings(null), is replaced with a default container
        // before returning.
        if (settings == null) {
            setSettings(new NatConfigurationContainer());
        }
        return settings;
    }

    protected static Context getContext() {
        // Prefers the Application's context. Before setApplication runs, it falls back to whatever
        // setAppContext stored, which may be null.
        if(getApplication() == null) {
            return appContext;
        }
        return getApplication().getApplicationContext();
    }

    static GoogleLocationService getListener() {
        return listener;
    }

    protected static boolean isInitialized() {
        return initialized;
    }

    protected static SQLiteDatabase getDatabase() {
        synchronized (lock) {
            // Reopens when there is no handle or the current one is closed. This method never
            // assigns database itself and returns the field as read after openDatabase(true), so a
            // handle comes back only if that call stores it through setDatabase.
            if (database == null || !database.isOpen()) {
                DatabaseManager.openDatabase(true);
            }
            return database;
        }
    }

    static DbHelper getStatusHolder() {
        return statusHolder;
    }

    protected static boolean isPaused() {
        return paused;
    }

    static String getUserAgent() {
        return userAgent;
    }

    static boolean isReady() {
        return ready;
    }

    static Application getApplication() {
        return application;
    }

    static AppBackgroundMonitor getLocationHolder() {
        if(locationHolder == null){
            // Creates the monitor on the first request; later calls return the same instance.
            locationHolder = new AppBackgroundMonitor();
        }
        return locationHolder;
    }

    protected static boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    static Map<String, List<TestConfig2>> getTaskMap() {
        // Null until setTaskMap is called.
        return taskMap;
    }

    static void setBackgroundTimer(Timer bgTimer) {
        backgroundTimer = bgTimer;
    }

    static void setState(int state) {
        SdkState.state = state;
    }

    static void setConnectionType(int connectionType) {
        SdkState.connectionType = connectionType;
    }

    static void setFirstPhaseTime(long firstPhase) {
        firstPhaseTime = firstPhase;
    }

    static void setSecondPhaseTime(long secondPhase) {
        secondPhaseTime = secondPhase;
    }

    public static void setServiceRunning(boolean isServiceRunning) {
        SdkState.serviceRunning = isServiceRunning;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        SdkState.debugEnabled = debugEnabled;
    }

    static void setActive(boolean active) {
        SdkState.active = active;
    }

    static void setLastStatus(int lastStatus) {
        SdkState.lastStatus = lastStatus;
    }

    static void setLastSignal(int lastSignal) {
        SdkState.lastSignal = lastSignal;
    }

    static void setReady(boolean ready) {
        SdkState.ready = ready;
    }

    protected static void setTrackingEnabled(boolean trackingEnabled) {
        SdkState.trackingEnabled = trackingEnabled;
    }

    protected static void setTestRunning(boolean testRunning) {
        SdkState.testRunning = testRunning;
    }

    protected static void setExportRunning(boolean exportRunning) {
        SdkState.exportRunning = exportRunning;
    }

    protected static void setAppContext(Context appContext) {
        SdkState.appContext = appContext;
    }

    static void setCallback(SdkConfiguration2 callback) {
        SdkState.callback = callback;
    }

    /**
     * Stores the handle that getDatabase returns; getDatabase reopens only when this is null or
     * closed.
     */
    static void setDatabase(SQLiteDatabase database) {
        SdkState.database = database;
    }

    static void setNetworkId(int networkId) {
        SdkState.networkId = networkId;
    }

    static void setOperatorName(String operatorName) {
        SdkState.operatorName = operatorName;
    }

    static void setCountryCode(String countryCode) {
        SdkState.countryCode = countryCode;
    }

    static void setSampleCountB(int sampleCountB) {
        SdkState.sampleCountB = sampleCountB;
    }

    static void setSampleCountA(int sampleCountA) {
        SdkState.sampleCountA = sampleCountA;
    }

    protected static void setInitialized(boolean initialized) {
        SdkState.initialized = initialized;
    }

    static void setPaused(boolean paused) {
        SdkState.paused = paused;
    }

    static void setPrimaryInfo(TelephonyStateListener primaryInfo) {
        // Only the first non-null listener is kept and later calls are ignored, while a null
        // passed earlier leaves the slot open.
        if(SdkState.primaryInfo == null) {
            SdkState.primaryInfo = primaryInfo;
        }
    }

    static void setThresholdLow(int low) {
        thresholdLow = low;
    }

    static void setLastUpdateTime(long lastUpdateTime) {
        SdkState.lastUpdateTime = lastUpdateTime;
    }

    static void setLastCheckTime(long lastCheckTime) {
        SdkState.lastCheckTime = lastCheckTime;
    }

    static void setLastSignalTime(long lastSignalTime) {
        SdkState.lastSignalTime = lastSignalTime;
    }

    static void setThresholdHigh(int high) {
        thresholdHigh = high;
    }

    static void setUserAgent(String userAgent) {
        SdkState.userAgent = userAgent;
    }

    static void setTimer(Timer timer) {
        SdkState.timer = timer;
    }

    protected static void setSettings(NatConfigurationContainer settings) {
        SdkState.settings = settings;
    }

    static void setListener(GoogleLocationService listener) {
        SdkState.listener = listener;
    }

    static void setStatusHolder(DbHelper statusHolder) {
        SdkState.statusHolder = statusHolder;
    }

    static void setApplication(Application application) {
        SdkState.application = application;
        // Also overwrites appContext with the application context; a null application throws a
        // NullPointerException here after the application field has been set.
        SdkState.appContext = application.getApplicationContext();
    }

    static void setTaskMap(Map<String, List<TestConfig2>> taskMap) {
        SdkState.taskMap = taskMap;
    }

    /**
     * Names each thread with a prefix, a dash and a per-factory counter, for example TUDb-0 then
     * TUDb-1.
     */
    static class NamedThreadFactory implements  ThreadFactory {

        private String namePrefix;
        /**
         * Counts threads made by this factory only, starting at 0.
         */
        private int threadCounter = 0;

        NamedThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            // The post-increment puts the current count in the name, then advances it for the next
            // thread.
            return new Thread(r, namePrefix + "-" + threadCounter++);
        }
    }
}
