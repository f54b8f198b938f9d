/*
 * Sets up the library's start-up when the service is created: it marks checks to be skipped if the
 * opt-in screen has not been shown yet, registers a loading-event callback on the shared
 * CalldoradoEventsManager singleton and then calls PackageCheckLink.run. The callback only logs,
 * except on a loading error, where it hands empty results to CalldoradoPermissionHandler.
 * onDestroy clears the callback again, so the singleton's callback slot is tied to this service's
 * lifetime. Starting goes through start, and binding returns a binder with no methods of its own.
 */
package com.calldorado.permissions.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.calldorado.CalldoradoEventsManager;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.actionreceiver.chain.PackageCheckLink;
import com.calldorado.android.NetworkListener;
import com.calldorado.permissions.CalldoradoPermissionHandler;

/**
 * A service for initializing Calldorado and logging its loading events
 */
public class InitService extends Service implements NetworkListener {

    public static final String TAG = "InitService";

    /**
     * The binder exposes no members, so a bound client gets only a handle and cannot call into the
     * service through it.
     */
    private final IBinder binder = new LocalBinder();
    private int startId = 0;

    public final class LocalBinder extends Binder {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(TAG, "onCreate: we startin' alright!");

        // Skip-checks is set only while the opt-in is unshown, and before the callback and
        // PackageCheckLink.run, so both run with the flag already in place.
        if (!CalldoradoApplication.getInstance(this).getClientConfig().isOptInShown()) {
            Logger.debug(TAG, "Opt In has not yet been shown. Initializing Calldorado with skip checks boolean");
            CalldoradoApplication.getInstance(this).getClientConfig().setSkipChecks(true);
        }

        CalldoradoEventsManager.getInstance().setCallback(new CalldoradoEventsManager.CalldoradoEventCallback() {
            @Override
            public final void onLoadingStarted() {
                Logger.info(TAG, "onLoadingStarted");
            }

            @Override
            public final void onLoadingFinished() {
                Logger.info(TAG, "onLoadingFinished");

            }

            @Override
            public final void onLoadingError(String msg) {
                Logger.error(TAG, "onLoadingError = " + msg);
                // An error is reported as empty permission and result arrays, the same as a
                // request that granted nothing.
                CalldoradoPermissionHandler.returnCallbackData(InitService.this, new String[0], new int[0]);
            }
        });

        // This runs after the callback is registered, so loading events raised from here on reach
        // the logging callback.
        PackageCheckLink.run(this, TAG);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {

        Logger.debug(TAG, "onStartCommand - Start id=" + startId + ", flags=" + flags);
        // Each start command overwrites the stored id, so it holds the id of the most recent start
        // only.
        this.startId = startId;
        // With START_NOT_STICKY, Android does not recreate the service after killing it unless new
        // start intents are pending.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "onDestroy");
        // Clearing the shared callback drops the anonymous instance that holds InitService.this,
        // so a later error does not call the handler with a destroyed service.
        CalldoradoEventsManager.getInstance().setCallback(null);
        super.onDestroy();
    }

    @Override
    public final void onNetworkRestored(boolean networkAvailable) {
        // Only a restored network is logged; a false value is ignored.
        if (networkAvailable) {
            Logger.info(TAG, "Network restored!");
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }

    /**
     * Provides a convenient method for starting the service in a consistent way
     *
     * @param context calling context
     * @param action  action set on the start intent
     */
    public static void start(final Context context, String action) {
        // The intent is explicit to this class, and the action is only copied onto it for the
        // service to see.
        Intent service = new Intent(context, InitService.class);
        service.setAction(action);
        context.startService(service);
    }
}
