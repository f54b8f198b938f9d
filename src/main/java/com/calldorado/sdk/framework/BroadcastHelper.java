/*
 * Wraps one LocalBroadcastManager, created on the first getInstance from the application context,
 * and forwards register, unregister and send to it; broadcasts stay inside the app's process.
 */
package com.calldorado.sdk.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** The framework's in-process broadcasts: a LocalBroadcastManager of the application, one per process. */
final class BroadcastHelper {

    private static BroadcastHelper instance;

    private final LocalBroadcastManager manager;

    /**
     * The application context is taken so that the singleton keeps no activity or service alive.
     */
    private BroadcastHelper(Context context) {
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    static synchronized BroadcastHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastHelper(context);
        }
        return instance;
    }

    /** Local broadcasts are delivered on the main looper, whichever looper the caller names. */
    static BroadcastHelper getInstance(Context context, Looper looper) {
        // The looper argument is ignored; callers get the same instance either way.
        return getInstance(context);
    }

    void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    /**
     * Returns whether any registered receiver matched the intent.
     */
    boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
