/*
 * Coordinates processes that share two broadcast actions and manages one periodic JobScheduler
 * job. registerReceiver2 records the registration time in lastRequestTime, and the request and
 * response senders broadcast that time along with a value obtained reflectively from the context.
 * The receiver drops broadcasts whose value equals the one it resolves itself and answers any
 * request that is not older than its own time. Otherwise it gives way: it unregisters, sets
 * sdkRunning to false and, once setRunningCheckEnabled(true) has been called, stops the SDK,
 * cancels the job or flags a stop. The registrant with the earliest time therefore keeps running.
 * All state is static and shared within the process.
 */
package com.calldorado.sdk.framework;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

class SdkRunningMonitor
{
    /**
     * Table used by the outer decodeString; entries 2 and 38 also seed both senders.
     */
    private static byte[] decodeKey;

    private static int decodeSeed;

    protected static final int shortDelayMs = 3000;
    protected static final int longDelayMs = 30000;
    protected static final String requestRunningAction = "REQUEST_SDK_RUNNING_ACTION";
    protected static final String responseRunningAction = "RESPONSE_SDK_RUNNING_ACTION";
    protected static final String requestTsExtra = "REQUEST_SDK_RUNNING_TS_EXTRA";
    protected static final String requestPackageExtra = "REQUEST_SDK_RUNNING_PACKAGE_EXTRA";
    /**
     * A fixed id shared by scheduleJob, hasPendingJob and cancelJob, so all three act on the same
     * job.
     */
    private static final int jobId = 11195028;
    /**
     * Ensures the receiver is registered at most once and unregistered only while registered.
     */
    private static boolean receiverRegistered = false;
    /**
     * Only while this is true does a lost comparison in the receiver go on to stop the SDK, cancel
     * the job or flag a stop.
     */
    private static boolean runningCheckEnabled = false;
    /**
     * Registration time in epoch milliseconds; it is sent in every broadcast and compared against
     * incoming timestamps, and is 0 while unregistered.
     */
    private static long lastRequestTime = 0;
    /**
     * Starts true, is reset to true on each registration and is set false when the receiver gives
     * way.
     */
    private static boolean sdkRunning = true;
    private static BroadcastReceiver runningReceiver;
    private static SdkRunningListener listener = null;

    /**
     * Schedules the job only when none with jobId is pending, so repeated calls keep the existing
     * schedule. 900000 ms is 15 minutes.
     */
    @TargetApi(26)
    protected static void scheduleJob(Context context, Class jobService) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JobScheduler.class);
        if (jobScheduler != null) {
            if (jobScheduler.getPendingJob(jobId) == null) {
                ComponentName componentName = new ComponentName(context, jobService);
                JobInfo.Builder builder = new JobInfo.Builder(jobId, componentName);
                builder.setPeriodic(900000);
                jobScheduler.schedule(builder.build());
            }
        }
    }

    protected static void setRunningCheckEnabled(boolean enabled) {
        runningCheckEnabled = enabled;
    }

    /**
     * Returns false only when a scheduler exists and reports no pending job. A missing scheduler
     * or any exception counts as pending, which sends the receiver to cancelJob.
     */
    @TargetApi(26)
    protected static boolean hasPendingJob(Context context) {
        JobScheduler jobScheduler;
        try {
            jobScheduler = (JobScheduler) context.getSystemService(JobScheduler.class);
            if (jobScheduler != null && jobScheduler.getPendingJob(jobId) == null) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Acts only above API 25. When a scheduler is found it cancels the job and also unregisters
     * the receiver; exceptions are printed, not thrown.
     */
    @TargetApi(26)
    protected static void cancelJob(Context context) {
        JobScheduler jobScheduler;
        try {
            if (Build.VERSION.SDK_INT > 25) {
                jobScheduler = (JobScheduler) context.getSystemService(JobScheduler.class);
                if (jobScheduler != null) {
                    jobScheduler.cancel(jobId);
                    unregisterReceiver2(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers on the application context and delivers onReceive on the BackgroundExecutor
     * handler. The filter strings equal the two action constants.
     */
    protected static void registerReceiver2(Context context) {
        if (!receiverRegistered) {
            sdkRunning = true;
            IntentFilter intentFilter = new IntentFilter("REQUEST_SDK_RUNNING_ACTION");
            intentFilter.addAction("RESPONSE_SDK_RUNNING_ACTION");
            context.getApplicationContext().registerReceiver(runningReceiver, intentFilter, null, BackgroundExecutor.getHandler());
            // Taken once at registration rather than at each send, so every later request and
            // response carries this same time.
            lastRequestTime = System.currentTimeMillis();
            receiverRegistered = true;
        }
    }

    /**
     * After this, sends carry 0 until the receiver is registered again.
     */
    protected static void unregisterReceiver2(Context context) {
        if (receiverRegistered) {
            lastRequestTime = 0;
            context.getApplicationContext().unregisterReceiver(runningReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Broadcasts the reflectively obtained value together with lastRequestTime for peers to
     * compare in their receiver. Any exception, checked ones from reflection included, is rethrown
     * unchanged.
     */
    protected static void sendRequestBroadcast(Context context) {
        try {
            Intent intent = new Intent(requestRunningAction);
            String s;
            // The sender value is resolved reflectively through encoded class and method names
            try {
                // Unlike SdkPreferences, the class seed is decodeKey[38] - 1 and the length seed
                // is its negation.
                byte classSeed = (byte) (decodeKey[38] - 1);
                byte classLengthSeed = (byte) -classSeed;
                Class<?> targetClass = Class.forName(decodeString(classSeed, classLengthSeed, classLengthSeed));
                byte methodSeed = decodeKey[2];
                byte methodLengthSeed = decodeKey[38];
                s = (String) targetClass.getMethod(decodeString(methodSeed, methodLengthSeed, methodLengthSeed), null)
                        .invoke(context, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            intent.putExtra(requestPackageExtra, s);
            intent.putExtra(requestTsExtra, lastRequestTime);
            context.sendBroadcast(intent);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Same as sendRequestBroadcast except for the action, and it reuses the request extra names;
     * the receiver sends it to answer a request that is not older than its own registration.
     */
    protected static void sendResponseBroadcast(Context context) {
        try {
            Intent intent = new Intent(responseRunningAction);
            String s;
            try {
                byte classSeed = (byte) (decodeKey[38] - 1);
                byte classLengthSeed = (byte) -classSeed;
                Class<?> targetClass = Class.forName(decodeString(classSeed, classLengthSeed, classLengthSeed));
                byte methodSeed = decodeKey[2];
                byte methodLengthSeed = decodeKey[38];
                s = (String) targetClass.getMethod(decodeString(methodSeed, methodLengthSeed, methodLengthSeed), null)
                        .invoke(context, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            intent.putExtra(requestPackageExtra, s);
            intent.putExtra(requestTsExtra, lastRequestTime);
            context.sendBroadcast(intent);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    protected static boolean isSdkRunning() {
        return sdkRunning;
    }

    protected static SdkRunningListener getListener() {
        return listener;
    }

    /**
     * The listener is only stored; nothing in this class calls it.
     */
    protected static void setListener(SdkRunningListener sdkRunningListener) {
        listener = sdkRunningListener;
    }

    /**
     * Must run before either sender calls decodeString, which the static block ensures.
     */
    private static void initDecodeKey() {
        decodeKey = new byte[]{88, 110, 21, 126, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        decodeSeed = 183;
    }

    // Rebuilds a string from the encoded table
    private static String decodeString(short indexSeed, short lengthSeed, byte valueSeed) {
        // Uses the same recurrence as the other decoders but a different start: the first char is
        // 103 - valueSeed * 6, table reading begins at indexSeed + 5, and the length is lengthSeed
        // * 9 + 14.
        byte[] table = decodeKey;
        int value = 103 - valueSeed * 6;
        int index = indexSeed + 4;
        int length = lengthSeed * 9 + 14;
        byte[] result = new byte[length];
        int last = length - 1;
        int pos = 0;
        if (table == null) {
            value = value - last - 8;
        }
        while (true) {
            index++;
            result[pos] = (byte) value;
            int next = pos + 1;
            if (pos == last) {
                return new String(result, 0);
            }
            value = value + -table[index] - 8;
            pos = next;
        }
    }

    /**
     * Rethrows any Throwable unchecked and never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Callbacks a client can supply through setListener; nothing shown here invokes them.
     */
    protected interface SdkRunningListener {
        void onRunningChanged(boolean running);

        void onStarted();

        void onStopped();

        void onFinished();
    }

    /**
     * Fills the table first. A single receiver object is built once, because unregisterReceiver
     * must receive the same instance that was registered.
     */
    static
    {
        initDecodeKey();

        runningReceiver = new BroadcastReceiver()
        {

            // The receiver's own table and seed shadow the outer fields, and its decodeString
            // reads these.
            private final byte[] decodeKey = {74, 82, -79, 109, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17,
                    -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
            private int decodeSeed = 7;

            @Override
            public final void onReceive(Context context, Intent intent)
            {
                try
                {
                    // A broadcast carrying this extra is dropped when the extra equals the
                    // reflectively obtained value; a broadcast without it falls through to the
                    // timestamp checks.
                    if(intent.getStringExtra("REQUEST_SDK_RUNNING_PACKAGE_EXTRA") != null)
                    {
                        String s = intent.getStringExtra("REQUEST_SDK_RUNNING_PACKAGE_EXTRA");
                        Object classApp;
                        try
                        {
                            // The seed comes from this receiver's field: 7 >>> 2 is 1.
                            byte classSeed = (byte) (decodeSeed >>> 2);
                            Class<?> testApp = Class.forName(decodeString(classSeed, classSeed, decodeKey[38]));
                            byte methodSeed = decodeKey[38];
                            classApp = testApp.getMethod(decodeString(methodSeed, methodSeed, (byte) (methodSeed + 1)), null).invoke(context, null);
                        }
                        catch (Throwable e)
                        {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // String.equals is true only for a String with the same characters, so a
                        // non-String result never matches.
                        if(s.equals(classApp))
                            return;
                    }
                    if(intent.getAction().equals("REQUEST_SDK_RUNNING_ACTION")){
                        // A missing timestamp defaults to our own lastRequestTime and so is never
                        // older. If we registered at 200, a request carrying 100 makes us give
                        // way, while one carrying 300 gets a response carrying 200.
                        long tsExtra = intent.getLongExtra("REQUEST_SDK_RUNNING_TS_EXTRA", lastRequestTime);
                        if(tsExtra < lastRequestTime)
                        {
                            // Unregistering and clearing sdkRunning happen whether or not the
                            // running check is enabled.
                            unregisterReceiver2(context);
                            sdkRunning = false;
                            // With the check on, an initialized SDK is stopped via
                            // ConnectionEvents.stop(false, true). Otherwise a pending job is
                            // cancelled, and failing that SdkState is flagged to stop.
                            if(runningCheckEnabled)
                                if(SdkState.isInitialized())
                                {
                                    try
                                    {
                                        ConnectionEvents.stop(false, true);
                                    }
                                    catch(TUException tuexception1)
                                    {
                                        tuexception1.printStackTrace();
                                    }
                                } else
                                if(hasPendingJob(context))
                                    cancelJob(context);
                                else
                                    SdkState.setStopRequested(true);
                        } else
                            sendResponseBroadcast(context);
                    } else if(intent.getAction().equals("RESPONSE_SDK_RUNNING_ACTION"))
                    {
                        // Responses are never answered. Only a response older than our
                        // registration makes us give way, through the same steps as for a request.
                        long l1 = intent.getLongExtra("REQUEST_SDK_RUNNING_TS_EXTRA", lastRequestTime);
                        if(l1 < lastRequestTime)
                        {
                            unregisterReceiver2(context);
                            sdkRunning = false;
                            if(runningCheckEnabled)
                                if(SdkState.isInitialized())
                                {
                                    try
                                    {
                                        ConnectionEvents.stop(false, true);
                                    }
                                    catch(TUException tuexception)
                                    {
                                        tuexception.printStackTrace();
                                    }
                                } else
                                if(hasPendingJob(context))
                                    cancelJob(context);
                                else
                                    SdkState.setStopRequested(true);
                        }
                    }
                }
                catch (Throwable throwable)
                {
                    // Rethrows any failure unchanged, so reflection errors surface from onReceive.
                    throw rethrow(throwable);
                }
            }

            // Rebuilds a string from this receiver's encoded table
            private String decodeString(short indexSeed, int lengthSeed, byte valueSeed)
            {
                // Uses this receiver's table: the first char is valueSeed * 6 + 97, table reading
                // begins at 26 - indexSeed * 22, and the length is lengthSeed * 9 + 14.
                int length = lengthSeed * 9 + 14;
                int index = 25 - indexSeed * 22;
                int value = valueSeed * 6 + 97;
                byte[] table = decodeKey;
                byte[] result = new byte[length];
                int pos = 0;
                if (table == null) {
                    value = length + -index - 8;
                }
                while (true) {
                    index++;
                    int next = pos + 1;
                    result[pos] = (byte) value;
                    if (next == length) {
                        return new String(result, 0);
                    }
                    byte step = table[index];
                    pos = next;
                    value = value + -step - 8;
                }
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }

        };
    }
}
