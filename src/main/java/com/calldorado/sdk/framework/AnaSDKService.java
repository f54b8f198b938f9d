package com.calldorado.sdk.framework;

import android.app.Service;
import android.app.job.JobParameters;
import android.content.Intent;

/**
 * The framework's service, declared in the host's manifest (SDKStandard checks it): started
 * directly below API 26, else run as SdkRunningMonitor's periodic job; either way it starts the
 * framework with the deployment key the registration stored.
 */
public class AnaSDKService extends JobCompatService {

    private void startWithStoredKey() {
        final String deploymentKey = SdkPreferences.getDeploymentKey(getApplicationContext());
        if (deploymentKey == null || deploymentKey.isEmpty()) {
            return;
        }
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                ConnectionEvents.start(deploymentKey, getApplication());
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startWithStoredKey();
        return Service.START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        startWithStoredKey();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
