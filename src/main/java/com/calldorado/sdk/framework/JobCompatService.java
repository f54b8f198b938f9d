package com.calldorado.sdk.framework;

import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobServiceEngine;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Base class for services that will be scheduled as jobs.
 *
 * <p>From Android 26 onwards, this is just a thin extension of the Jobs API; before that,
 * binding returns null.
 */
abstract class JobCompatService extends Service {
    /**
     * Held as Object so the field's type does not name JobServiceEngine, which exists only from
     * API 26. It is cast back only behind version checks.
     */
    private Object jobEngine;

    public abstract boolean onStartJob(JobParameters jobParameters);
    public abstract boolean onStopJob(JobParameters jobParameters);

    /**
     * Must be called to inform the scheduler that the job finished so that another job can run.
     *
     * <p>Prior to Android 26, this does nothing.
     *
     * @param jobParameters  as delivered in {@link #onStartJob(JobParameters)}
     * @param requestRetry   true, if execution didn't work, and this job should be retried
     */
    public final void jobFinished(JobParameters jobParameters, boolean requestRetry) {
        // Precondition on API 26 and later: the service has been bound, because the engine is only
        // created in onBind.
        if (Build.VERSION.SDK_INT >= 26) {
            JobServiceEngine jobEngine = (JobServiceEngine) this.jobEngine;

            jobEngine.jobFinished(jobParameters, requestRetry);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // "> 25" is the same threshold as ">= 26" in jobFinished.
        if (Build.VERSION.SDK_INT > 25) {
            // Created once and then reused, so repeated binds return the same binder and callbacks
            // reach the same engine.
            if (jobEngine == null) {
                jobEngine = new JobServiceEngine(this) {
                    @Override
                    public boolean onStartJob(final JobParameters jobParameters) {
                        return JobCompatService.this.onStartJob(jobParameters);
                    }

                    @Override
                    public boolean onStopJob(final JobParameters jobParameters) {
                        return JobCompatService.this.onStopJob(jobParameters);
                    }
                };
            }

            JobServiceEngine jobEngine = (JobServiceEngine) this.jobEngine;

            return jobEngine.getBinder();
        }

        // Below API 26 there is no engine, so binding gives no binder.
        return null;
    }
}
