/*
 * doInBackground polls connectivity on the worker thread, and onPostExecute hands the answer to
 * the listener on the main thread; an interrupted sleep gives false.
 */
package com.calldorado.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;

/**
 * Waits for the network to come back, checking at growing intervals (1 s doubling up to 64 s),
 * then tells the listener whether it did.
 */
public class NetworkPollTask extends AsyncTask<Void, Void, Boolean> {
    private static final long MAX_DELAY = 64000;

    private final Context context;
    private final NetworkListener listener;

    public NetworkPollTask(Context context, NetworkListener listener) {
        // Uses the application context, so a running task holds no activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Sleeps 1, 2, 4, 8, 16, 32 and 64 s, about 127 s in all, then checks once more and
        // returns that answer.
        long delay = 1000;
        while (!isCancelled()) {
            if (isConnected()) {
                return true;
            }
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                return false;
            }
            if (delay >= MAX_DELAY) {
                return isConnected();
            }
            delay *= 2;
        }
        return false;
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        // Only a network with internet capability counts; no connectivity manager or no
        // capabilities means not connected.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    @Override
    protected void onPostExecute(Boolean restored) {
        listener.onNetworkRestored(restored);
    }
}
