/*
 * Schedules and runs a job that loads ads through AdZoneLoader. startLoading puts the action into
 * the job's extras. onStartJob reads it back to pick the load trigger, then marks the waterfall as
 * running with its start time in the client config. The loader's callback adds the result to the
 * app's ad buffer, sends AD_BROADCAST_ACTION locally and ends the job.
 */
package com.calldorado.android.ad;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.AdResultSet.LoadTrigger;

import common.AdLoadingListener;

/**
 * The job form of AdLoadingService for API 26+, where a service can't be started from the
 * background: runs the bottom zone's waterfall into the ad buffer and tells the after-call screen.
 */
public class AdLoadingJobService extends JobService {
    private static final String TAG = "AdLoadingJobService";
    /**
     * Fixed id: scheduling again replaces a pending job that has the same id.
     */
    private static final int JOB_ID = 667;

    public static void startLoading(Context context, String action) {
        PersistableBundle extras = new PersistableBundle();
        extras.putString("action", action);
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, AdLoadingJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setOverrideDeadline(0)
                .setExtras(extras)
                .build();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            scheduler.schedule(job);
        }
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        final CalldoradoApplication app = CalldoradoApplication.getInstance(this);
        // No ads for premium users.
        if (!app.getClientConfig().shouldShowAds()) {
            Logger.warn(TAG, "Not loading ads, user is premium");
            // False means the job is already done; no waterfall starts and the running flag is not
            // touched.
            return false;
        }
        String action = params.getExtras().getString("action");
        // Any other action, a missing one included, loads as a call.
        LoadTrigger trigger = "SEARCH_INTENT".equals(action) ? LoadTrigger.SEARCH : LoadTrigger.CALL;
        app.getClientConfig().setWaterfallRunning(true);
        app.getClientConfig().setWaterfallLastStartInMillis(System.currentTimeMillis());
        new AdZoneLoader(this, new AdLoadingListener() {
            @Override
            public void onAdLoadingFinished(AdResultSet adResultSet) {
                // addResult first drops expired results and ignores a null one, yet the broadcast
                // below is still sent.
                app.getAdBuffer().addResult(AdLoadingJobService.this, adResultSet);
                Intent intent = new Intent("AD_BROADCAST_ACTION");
                intent.setPackage(getPackageName());
                LocalBroadcastManager.getInstance(AdLoadingJobService.this).sendBroadcast(intent);
                // The job ends only here; false means it is not rescheduled.
                jobFinished(params, false);
            }
        }, trigger);
        // True keeps the job alive until the callback calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
