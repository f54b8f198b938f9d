/*
 * Estimates the current wall-clock time from the best reference it has: a GPS fix newer than the
 * last NTP sync, else the last NTP answer, else the device clock. Each reference is stored with
 * the SystemClock.elapsedRealtime stamp taken when it arrived, and estimates add the elapsed time
 * since then, so later changes to the device clock do not shift them. NTP queries run on
 * AsyncTask's thread pool, and reads start a new one when no NTP answer exists yet or the last is
 * over eight hours old.
 */
package com.jalralin.internal;

import android.location.Location;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.jalralin.InsightCore;

import java.util.Date;

public class TimeServer {

    private static final String TAG = "lp";

    /**
     * Set in onPreExecute, which runs on the thread calling executeOnExecutor, and cleared in
     * onPostExecute, so requestSync refuses new tasks while one is pending.
     */
    private volatile boolean syncing = false;

    // Private fields
    private static final String ntpServer = "0.de.pool.ntp.org";

    /**
     * 8 h = 28,800,000 ms; an NTP answer older than this makes the next read request a new sync.
     */
    private static final long resyncIntervalMillis = 8 * 3600 * 1000;
    private static final int ntpTimeoutMillis = 10 * 1000;
    private static final int retryIntervalMillis = 30 * 1000;

    private boolean ntpSynced = false;
    private boolean gpsSynced = false;

    /**
     * -1 means no reference yet; elapsedRealtime is never negative, so any GPS fix counts as newer
     * than an NTP sync that never happened.
     */
    private long lastNtpSyncElapsed = -1;
    private long ntpTimeMillis = -1;
    private long lastSyncAttempt = 0;
    private long lastGpsFixElapsed = -1;
    private long gpsTimeMillis = -1;

    // NTP Network Client
    private NtpClient ntpClient = new NtpClient();

    // Constructor
    public TimeServer() {
        if (InsightCore.getInsightConfig().isTimeServerEnabled())
            new NtpSyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Makes the same source choice as estimateMillis, but also reports the source, whether any
     * sync has happened, and the device clock's drift from the estimate (positive when the device
     * is ahead).
     */
    private synchronized TimeInfo buildTimeInfo() {
        TimeInfo result = new TimeInfo();
        long millis;

        result.IsSynced = ntpSynced || gpsSynced;

        // Last sync GPS
        if (gpsSynced && lastGpsFixElapsed > lastNtpSyncElapsed) {
            // set time
            millis = gpsTimeMillis + (SystemClock.elapsedRealtime() - lastGpsFixElapsed);

            // get time stamps
            result.DeviceDriftMillis = System.currentTimeMillis() - millis;
            // Example: a fix reporting time G at elapsed 10,000 ms, read at elapsed 15,000 ms,
            // gives millis G+5,000 and MillisSinceLastSync 5,000.
            result.MillisSinceLastSync = millis - gpsTimeMillis;
            result.TimeSource = TimeSources.GPS;

            // request sync
            long delta = SystemClock.elapsedRealtime() - lastNtpSyncElapsed;
            // A GPS fix does not stop NTP: a sync is still requested if none has succeeded or the
            // last one is stale.
            if (!ntpSynced || delta > resyncIntervalMillis) {
                requestSync();
            }
        } else

            // Last Sync NTP
            if (ntpSynced) {
                // request sync
                long delta = SystemClock.elapsedRealtime() - lastNtpSyncElapsed;
                if (delta > resyncIntervalMillis) {
                    requestSync();
                }

                // set time
                millis = ntpTimeMillis + (SystemClock.elapsedRealtime() - lastNtpSyncElapsed);

                // get time stamps
                result.DeviceDriftMillis = System.currentTimeMillis() - millis;
                result.MillisSinceLastSync = millis - ntpTimeMillis;
                result.TimeSource = TimeSources.NTP;
            }
            // Device
            else {
                // With no reference at all, the device clock is used and drift and time since sync
                // are not set here.
                requestSync();

                // set time
                millis = System.currentTimeMillis();

                // get time stamps
                result.TimeSource = TimeSources.Device;
            }

        result.setMillis(millis);
        return result;
    }

    private synchronized long estimateMillis() {
        long result;
        if (gpsSynced && lastGpsFixElapsed > lastNtpSyncElapsed) {
            // request sync
            long delta = SystemClock.elapsedRealtime() - lastNtpSyncElapsed;
            if (!ntpSynced || delta > resyncIntervalMillis) {
                requestSync();
            }

            result = gpsTimeMillis + (SystemClock.elapsedRealtime() - lastGpsFixElapsed);
        } else if (ntpSynced) {
            // request sync
            long delta = SystemClock.elapsedRealtime() - lastNtpSyncElapsed;
            if (delta > resyncIntervalMillis) {
                requestSync();
            }

            result = ntpTimeMillis + (SystemClock.elapsedRealtime() - lastNtpSyncElapsed);
        } else {
            requestSync();

            result = System.currentTimeMillis();
        }
        return result;
    }

    /**
     * Starts a task only when the config enables the time server, none is pending, and over 30 s
     * have passed since the last failed or rejected attempt. While lastSyncAttempt is still 0,
     * that gap is the time since boot.
     */
    private synchronized void requestSync() {
        // check if possible
        boolean canSync = InsightCore.getInsightConfig().isTimeServerEnabled()
                && ! syncing;

        if (canSync && SystemClock.elapsedRealtime() - lastSyncAttempt > retryIntervalMillis) {
            new NtpSyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Static entry points that delegate to the shared instance held by InsightCore.
     */
    public static TimeInfo getTimeInfo() {
        return InsightCore.getTimeServer().buildTimeInfo();
    }

    public static long getTimeMillis() {
        return InsightCore.getTimeServer().estimateMillis();
    }

    // Task triggering NTP Sync.
    private class NtpSyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            syncing = true;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.v(TAG, "Syncing TimeServer");
                // requestTime waits up to 10 s; a returned time is kept only if it lies strictly
                // between the two fixed bounds below.
                if (ntpClient.requestTime(ntpServer, ntpTimeoutMillis)) {
                    long ntpTime = ntpClient.getNtpTime();

                    // Plausibility check of the received time
                    if (ntpTime > 1458564533202L && ntpTime < 3468524400000L) {
                        // The lock makes the elapsed stamp, the time and the flag change together,
                        // so buildTimeInfo and estimateMillis never pair a new stamp with an old
                        // time.
                        synchronized (TimeServer.this) {
                            // data
                            lastNtpSyncElapsed = SystemClock.elapsedRealtime();
                            // The answer is paired with the elapsed clock at receipt; later estimates
                            // add the elapsed time since then. Answers outside the plausibility range
                            // only record the attempt time.
                            ntpTimeMillis = ntpTime;

                            Log.v(TAG, "Time: " + new Date(ntpTimeMillis).toString());

                            // Flag as sync'ed
                            ntpSynced = true;
                        }
                    } else {
                        lastSyncAttempt = SystemClock.elapsedRealtime();
                    }
                } else {
                    Log.v(TAG, "Syncing TimeServer failed");
                    // Only failed or implausible answers record the attempt time, so the 30 s retry
                    // gate follows a failure; after a success the 8 h interval governs.
                    lastSyncAttempt = SystemClock.elapsedRealtime();
                }
            } catch (Exception ex) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            syncing = false;
        }
    }

    /**
     * Takes the fix's own time as the GPS reference; it wins over NTP until a later NTP success
     * records a newer elapsed stamp.
     */
    public void onLocationUpdate(Location location) {
        gpsTimeMillis = location.getTime();
        lastGpsFixElapsed = SystemClock.elapsedRealtime();
        gpsSynced = true;
    }
}
