/*
 * Job service that runs one-off setup work chosen by an int source stored in the job's extras.
 * schedule queues the job with that source; onStartJob reads it back, runs the upgrade or init
 * path, reports the job finished and registers a network callback. Each registerReceiver in
 * onCreate has a matching unregisterReceiver in onDestroy under the same SDK-level check.
 */
package com.calldorado.android;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PersistableBundle;

import core.DeviceIdBroadcaster;

import com.calldorado.CalldoradoEventsManager;
import com.calldorado.analytics.StatsTracker;
import com.calldorado.analytics.WifiReceiver;
import com.calldorado.android.actionreceiver.ActionReceiver;
import com.calldorado.android.actionreceiver.ReferrerReceiver;
import com.calldorado.android.actionreceiver.chain.OreoReplacedReceiver;
import com.calldorado.android.actionreceiver.chain.PackageCheckLink;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.NotificationScheduler;

import androidx.core.content.ContextCompat;

/**
 * Job service that also keeps several broadcast receivers registered at runtime, from onCreate
 * until onDestroy. The phone state and the actions that the manifest declares for ActionReceiver
 * reach it through the manifest alone, so that each is handled once.
 */
public class CalldoradoJobSchedulerService extends JobService {
    /**
     * Passed to jobFinished as the reschedule flag; the init path's loading-error callback sets
     * it.
     */
    private boolean needsReschedule = false;
    private ActionReceiver      actionReceiver = new ActionReceiver();
    private ReferrerReceiver    referrerReceiver = new ReferrerReceiver();
    private OreoReplacedReceiver oreoReplacedReceiver = new OreoReplacedReceiver();
    private WifiReceiver wifiReceiver = new WifiReceiver();
    /**
     * Registered as not exported, so other apps cannot send these actions to actionReceiver, while
     * system broadcasts such as power connected still arrive.
     */
    private IntentFilter actionFilter = new IntentFilter();
    private IntentFilter packageFilter = new IntentFilter();

    public static final String    logTag               = "CalldoradoJobSchedulerService";

    private boolean unusedFlag = false;



    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(logTag, "OnCreate called");
        actionFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        actionFilter.addAction("com.calldorado.android.intent.SEND_RATING_REQ");
        actionFilter.addAction("com.calldorado.android.intent.COMM_END");
        actionFilter.addAction("com.calldorado.android.intent.WIC_POSITION");
        actionFilter.addAction("com.calldorado.android.intent.MAKE_CALL");
        actionFilter.addAction("com.calldorado.android.intent.DYNAMIC_RE_ENGAGEMENT");
        actionFilter.addAction("com.calldorado.android.intent.PACEMAKER");
        actionFilter.addAction("PACEMAKER");
        actionFilter.addAction("com.calldorado.android.intent.PRIORITY");
        actionFilter.addAction("com.calldorado.android.intent.HEARTBEAT");
        actionFilter.addAction("com.calldorado.android.intent.CONTACT_MANUAL");
        actionFilter.addAction("com.calldorado.android.intent.TARGETING");
        actionFilter.addAction("com.calldorado.android.intent.SPAM_REQUEST");
        actionFilter.addAction("com.calldorado.android.intent.SCRAPPING_COMM_END");
        packageFilter.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_DATA_CLEARED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addAction(Intent.ACTION_MY_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI, so the filter needs this data scheme for them
        // to match.
        packageFilter.addDataScheme("package");

        // One ActionReceiver instance is registered under two filters, one not exported and one
        // exported, and the single unregisterReceiver call in onDestroy removes both.
        ContextCompat.registerReceiver(this, actionReceiver, actionFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, actionReceiver, packageFilter, ContextCompat.RECEIVER_EXPORTED);
        ContextCompat.registerReceiver(this, referrerReceiver, new IntentFilter("com.android.vending.INSTALL_REFERRER"), ContextCompat.RECEIVER_EXPORTED);
        ContextCompat.registerReceiver(this, oreoReplacedReceiver, new IntentFilter(Intent.ACTION_MY_PACKAGE_REPLACED), ContextCompat.RECEIVER_EXPORTED);

        // CONNECTIVITY_ACTION is only registered below Android O; onDestroy repeats the check,
        // since unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ContextCompat.registerReceiver(this, wifiReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_EXPORTED);
        }

        Logger.info(logTag, "Action Receiver registered");
    }

    @Override
    public void onDestroy() {
        Logger.info(logTag, "OnDestroy called");
        Logger.info(logTag, "Action Receiver unregistered");
        unregisterReceiver(actionReceiver);
        unregisterReceiver(referrerReceiver);
        unregisterReceiver(oreoReplacedReceiver);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            unregisterReceiver(wifiReceiver);
        }
    }

    @TargetApi(21)
    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.info(logTag, "OnStartJob called");

        // A missing bundle, a missing key or a source of 0 all reach the else branch, because
        // getInt returns 0 for an absent key.
        if (params != null && params.getExtras() != null && params.getExtras().getInt("job_scheduler_source") != 0) {
            int jobSchedulerSource = params.getExtras().getInt("job_scheduler_source");
            Logger.debug(logTag, "jobSchedulerSource=" + jobSchedulerSource);

            switch (jobSchedulerSource) {
                case 0:
                    needsReschedule = true;
                    Logger.warn(logTag, "Job source is unknown");
                    break;
                case 2:
                    Logger.info(logTag, "Job source upgrade");
                    // Source 2 only constructs DeviceIdBroadcaster with this context and tag; the
                    // object is not kept.
                    new DeviceIdBroadcaster(this, logTag, null);
                    break;
                case 1:
                    Logger.info(logTag, "Job source init");
                    ClientConfig clientConfig = CalldoradoApplication.getInstance(this).getClientConfig();
                    // Until the opt-in has been shown, skip checks is switched on before the init
                    // steps below run.
                    if (!clientConfig.isOptInShown()) {
                        Logger.info(logTag, "Opt In has not yet been shown. Initializing Calldorado with skip checks boolean");
                        clientConfig.setSkipChecks(true);
                    }

                    // The callback is installed before PackageCheckLink runs, and a loading error
                    // reported to it sets needsReschedule.
                    CalldoradoEventsManager.getInstance().setCallback(new CalldoradoEventsManager.CalldoradoEventCallback() {
                        @Override
                        public void onLoadingStarted() {
                            Logger.debug(logTag, "onLoadingStarted");
                        }

                        @Override
                        public void onLoadingFinished() {
                            Logger.debug(logTag, "onLoadingFinished");

                        }

                        @Override
                        public void onLoadingError(String s) {
                            Logger.error(logTag, "onLoadingError = " + s);
                            needsReschedule = true;
                        }
                    });
                    PackageCheckLink.run(this, logTag);
                    StatsTracker.scheduleDailyStats(this);
                    NotificationScheduler.scheduleReoptinNotifications(this);
                    break;
                default:
                    Logger.error(logTag, "No job source");
                    break;
            }
        } else {
            Logger.error(logTag, "No job to do");
        }

        // The job is reported finished here with the current needsReschedule value, before the
        // network callback is registered.
        jobFinished(params, needsReschedule);
        CalldoradoUtils.registerNetworkCallback(this);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Logger.info(logTag, "OnStopJob called");
        // Returning false tells the system not to retry a job that was stopped before it finished.
        return false;
    }

    /**
     * Queues a one-off job for this service with jobSource in its extras; onStartJob reads it back
     * under the same job_scheduler_source key.
     */
    @TargetApi(21)
    public static void schedule(Context context, final int jobSource) {

        Logger.info(logTag, "Starting JobScheduler");
        JobScheduler jobScheduler = (JobScheduler) context.getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);

        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putInt("job_scheduler_source", jobSource);

        ComponentName name = new ComponentName(context, CalldoradoJobSchedulerService.class);

        // A fixed job id means a later schedule call replaces any pending job with that id instead
        // of adding another.
        JobInfo.Builder builder = new JobInfo.Builder(666, name);
        // setPersisted keeps the job across device reboots, and a minimum latency of 0 lets it run
        // as soon as the system allows.
        builder.setExtras(persistableBundle).setPersisted(true).setMinimumLatency(0);

        if (jobScheduler != null) {
            jobScheduler.schedule(builder.build());
        } else {
            Logger.error(logTag, "Jobscheduler is null");
        }
    }
}
