package com.calldorado.sdk.framework;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Starts and stops the framework and hands its events on. A start with a deployment key runs
 * DeploymentKeyManager's check first and goes no further when the key is refused. Behind the check
 * the database is opened, connection changes are recorded, and each connection event (start,
 * change, export) asks ActiveMeasurements for its tests; location updates start, and the periodic tests and exports that the
 * settings enable run on SdkState's timer, their periods in minutes.
 */
final class ConnectionEvents {

    private static final String TAG = "TNAT_ConnectionEvents";
    private static final long INSERT_WAIT_MS = 3000;
    private static final Object insertLock = new Object();

    static volatile boolean started = false;
    /** Whether an expired configuration reload also resets the test flags. */
    static boolean refreshOnUpdate = false;
    private static volatile boolean activeTests = false;
    private static volatile boolean passiveTests = false;

    private ConnectionEvents() {
    }

    /** The start with a deployment key: nothing starts unless the key passes the check. */
    static void start(String deploymentKey, Application application) {
        SdkState.setApplication(application);
        Context context = application.getApplicationContext();
        boolean valid;
        try {
            valid = DeploymentKeyManager.verifyDeploymentKey(context, deploymentKey);
        } catch (Throwable e) {
            Logger.logError(TAG, "Deployment key check failed.", e);
            valid = false;
        }
        // SDKStandard's status receiver schedules the service on true and clears its start on false.
        BroadcastHelper.getInstance(context).sendBroadcast(new Intent(BundleKeys.sdkStatusAction())
                .putExtra(BundleKeys.sdkStatusExtra(), valid));
        if (!valid) {
            Logger.logWarning(TAG, "Deployment key refused, the SDK does not start.");
            return;
        }
        start(context, deploymentKey);
    }

    /** Starts behind the key check; a stop asked for before the start cancels it. */
    static void start(Context context, String userAgent) {
        if (started) {
            return;
        }
        if (SdkState.isStopRequested()) {
            SdkState.setStopRequested(false);
            return;
        }
        SdkState.setAppContext(context.getApplicationContext());
        SdkBootstrap.enable(context);
        if (context.getApplicationContext() instanceof Application) {
            SdkState.setApplication((Application) context.getApplicationContext());
        }
        SdkState.setUserAgent(userAgent);
        start(true);
    }

    /**
     * Opens the database and records the start connection. A first start also registers for
     * connection changes and starts the location updates and the timers; the restart after a
     * database upgrade (DbHelper) finds them running.
     */
    static void start(boolean firstStart) {
        Context context = SdkState.getContext();
        if (SdkState.getDatabase() == null) {
            Logger.logWarning(TAG, "No database, the SDK does not start.");
            return;
        }
        SdkState.setInitialized(true);
        started = true;
        activeTests = true;
        passiveTests = true;
        if (firstStart) {
            SdkState.initConnectivityReceiver();
            context.registerReceiver(SdkState.getConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            GoogleLocationService listener = new GoogleLocationService();
            SdkState.setListener(listener);
            startLocation(listener, false);
            NatConfigurationContainer settings = SdkState.getSettings();
            Timer timer = new Timer("TUSdk_Timer", true);
            SdkState.setTimer(timer);
            schedule(timer, SdkEventType.OnServerResponseTimer, settings.enablePeriodicServerResponseTest, settings.periodicServerResponseTestFrequency);
            schedule(timer, SdkEventType.OnThroughputTimer, settings.enablePeriodicThroughputTest, settings.periodicThroughputTestFrequency);
            schedule(timer, SdkEventType.OnExport, settings.periodicExportEnabled, settings.exportFrequencyJittered);
        }
        long now = System.currentTimeMillis();
        SdkState.setLastUpdateTime(now);
        ConnectionData data = ConsentSync.buildConnectionData(context, now, ConnectionUtils.getNetworkType(context));
        data.record.putBoolean("FROM_START_CONN", true);
        ConsentSync.storeConnectionData(context, data);
    }

    /** Location updates at the settings' distance, interval (in the background its longer one, seconds) and priority. */
    private static void startLocation(GoogleLocationService listener, boolean background) {
        NatConfigurationContainer settings = SdkState.getSettings();
        long interval = 1000L * (background ? settings.locationBackgroundUpdateTime : settings.locationUpdateTime);
        listener.start(SdkState.getContext(), true, settings.locationUpdateDistance, interval,
                1000L * settings.locationPassiveUpdateTime, LocationPriority.toLocationPriority(settings.locationRequestType), background);
    }

    private static void schedule(Timer timer, final SdkEventType type, boolean enabled, int minutes) {
        if (!enabled || minutes <= 0) {
            return;
        }
        long period = minutes * 60000L;
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                dispatch(type, System.currentTimeMillis());
            }
        }, period, period);
    }

    /** Stops a running SDK once its pending connection insert is done; removeKey also forgets the deployment key. */
    static void stop(boolean removeKey, boolean closeDatabase) throws TUException {
        if (!SdkState.isInitialized() && !started) {
            throw new TUException("The SDK is not running.");
        }
        synchronized (insertLock) {
            long end = System.currentTimeMillis() + INSERT_WAIT_MS;
            while (SdkState.isActive() && System.currentTimeMillis() < end) {
                try {
                    insertLock.wait(INSERT_WAIT_MS);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        shutdown(false, false, true, closeDatabase);
        SdkBootstrap.disable();
        if (removeKey) {
            SdkPreferences.removeDefault(SdkState.getContext(), "DeploymentKey");
        }
    }

    /**
     * Stops the framework; with stopTests its connection changes, location updates, timers and tests
     * stop too (the database upgrade keeps them), and with closeDatabase the database is closed.
     */
    static void shutdown(boolean deviceShutdown, boolean failure, boolean stopTests, boolean closeDatabase) {
        Logger.logInfo(TAG, "Shutdown: device " + deviceShutdown + ", failure " + failure);
        started = false;
        SdkState.setInitialized(false);
        if (stopTests) {
            activeTests = false;
            passiveTests = false;
            SdkState.getTimer().cancel();
            if (SdkState.getListener() != null) {
                SdkState.getListener().stopLocationUpdates();
                SdkState.setListener(null);
            }
            Context context = SdkState.getContext();
            if (context != null && SdkState.getConnectivityReceiver() != null) {
                try {
                    context.unregisterReceiver(SdkState.getConnectivityReceiver());
                } catch (IllegalArgumentException e) {
                    // not registered
                }
            }
        }
        if (closeDatabase) {
            DbHelper.closeInstance();
            SdkState.setStatusHolder(null);
            SdkState.setDatabase(null);
        }
    }

    /** A failure of one of the SDK's threads: it is logged and the SDK shuts down. */
    static void handleFailure(boolean deviceShutdown, boolean failure, boolean stopTests, boolean closeDatabase) {
        Logger.logError(TAG, "SDK failure, shutting down.", null);
        shutdown(deviceShutdown, failure, stopTests, closeDatabase);
    }

    /** A connection event: an export uploads the database, the others ask ActiveMeasurements for their tests in the background. */
    static void dispatch(final SdkEventType type, final long timestamp) {
        if (!SdkState.isInitialized()) {
            return;
        }
        if (type == SdkEventType.OnExport) {
            DbExporter.startExportThread(SdkState.getContext(), AppConstants.DB_TABLE_NAME, SdkState.getDatabase(),
                    BundleKeys.getDefaultExportUrl(), false);
            return;
        }
        if (!activeTests) {
            // The configuration was reloaded (NatConfigurationContainer.resetTestFlags): its tests are read anew.
            SdkState.setTaskMap(null);
            activeTests = true;
        }
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                ActiveMeasurements.runQosTest(SdkState.getState(), true, true, true, false, type.getValue(), timestamp);
            }
        });
    }

    /**
     * Marks the connection's state at a trigger: its status and signal, at the trigger's second, so
     * the test that follows can tell that they belong to it.
     */
    static void dispatchForConnection(long timestamp, boolean deferred, boolean record, SdkEventType type, boolean fromUser, int connectionId) {
        Context context = SdkState.getContext();
        long seconds = UtilityFunctions.toSeconds(timestamp);
        SdkState.setLastStatus(context == null ? TUException.getSentinelValue() : ConnectionUtils.getConnectionState(context));
        SdkState.setLastCheckTime(seconds);
        SdkState.setLastSignal(context == null ? TUException.getSentinelValue() : ConnectionUtils.getCellularState(context));
        SdkState.setLastSignalTime(seconds);
        Logger.logDebug(TAG, "Trigger " + type + " for connection " + connectionId);
    }

    static void notifyInsertDone() {
        synchronized (insertLock) {
            insertLock.notifyAll();
        }
    }

    static void notifyStartConnection() {
        SdkState.setTrackingEnabled(true);
    }

    /**
     * On a database upgrade or downgrade (inside its transaction): the framework's tables are dropped
     * (dropTables) or emptied, and made anew with the current columns.
     */
    static void resetTables(boolean dropTables, SQLiteDatabase db) {
        if (dropTables) {
            ArrayList<String> tables = new ArrayList<>();
            try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'TNAT_DBTABLE_%'", null)) {
                while (c.moveToNext()) {
                    tables.add(c.getString(0));
                }
            }
            for (String table : tables) {
                db.execSQL("DROP TABLE " + table);
            }
        } else {
            DbManager.clearDatabase(db, false);
        }
        AppConstants.createTables(db);
    }

    /** The configuration's refresh interval in milliseconds. */
    static long getRefreshInterval(Context context) {
        return NatConfigurationContainer.getUpdateFrequency() * 1000L;
    }

    static void setActiveTests(boolean enabled) {
        activeTests = enabled;
    }

    static void setPassiveTests(boolean enabled) {
        passiveTests = enabled;
    }

    /** The location listener's event (it stops outside the location filter): logged. */
    static void sendEvent(boolean fromUser, boolean locationStopped) {
        Logger.logDebug(TAG, "Location event, stopped: " + locationStopped + ", passive tests: " + passiveTests);
    }

    /** Switches the location updates between the foreground and the background (fallback) mode. */
    static void updateLocationMode() {
        GoogleLocationService listener = SdkState.getListener();
        if (listener != null) {
            startLocation(listener, !GoogleLocationService.isFallbackEnabled());
        }
    }
}
