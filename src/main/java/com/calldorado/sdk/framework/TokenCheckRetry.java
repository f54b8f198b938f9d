/*
 * Schedules retries of deployment key registration with a growing delay. scheduleDkCheck reads the
 * stored attempt count and picks 2 s for attempt 0, 4 s for attempt 1 and no delay for later
 * attempts. It then posts a task on BackgroundExecutor that increments the count and calls
 * DeploymentKeyManager.registerAsync. The count is kept as a string in default preferences under
 * DKRetryAttempts. resetRetryAttempts sets it back to 0 and resets the manager's error code.
 */
package com.calldorado.sdk.framework;

import android.content.Context;

class TokenCheckRetry {

    static final String TAG = "TNAT_SDK_Token_Check";

    // Delay in milliseconds of each attempt of Token Check Retry
    private static final int[] RETRY_DELAYS_MS = {2 * 1000, 4 * 1000};


    static void scheduleDkCheck(AppSession appSession){
        try{

            final int currentAttempts = getRetryAttempts(appSession.getApplication()
                    .getApplicationContext());

            // Stays 0 once attempts reach the array length, so a third or later attempt runs
            // immediately; a count of 1 gives 4000 ms.
            long delayMs = 0;

            if(currentAttempts < RETRY_DELAYS_MS.length){
                delayMs = RETRY_DELAYS_MS[currentAttempts];
            }

            BackgroundExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The count rises only when the task runs, so two calls scheduled before
                        // either task runs see the same count and get the same delay.
                        incrementRetryAttempts(appSession.getApplication().getApplicationContext ());

                        DeploymentKeyManager.registerAsync(appSession.getApplication(),
                                appSession.getSdkVersion(), appSession.isDebugMode(), appSession.isLogEnabled());
                    } catch (Exception e) {
                        Logger.error(TAG, e.getMessage(), e);
                    }
                }
            }, delayMs);
        }catch (Exception e){
            Logger.error(TAG, "Error in DK check retry.", e);
        }
    }

    /**
     * Returns the backing array, so changes by a caller alter the delays used by scheduleDkCheck.
     */
    static int[] getRetryDelays(){
        return RETRY_DELAYS_MS;
    }

    /**
     * The first call stores "0" so later reads find a value; a stored non-numeric value makes
     * parseInt throw NumberFormatException.
     */
    static int getRetryAttempts(Context mContext){
        String retryCount = SdkPreferences.getDefaultString(mContext, "DKRetryAttempts");
        if (null == retryCount) {
            SdkPreferences.putDefaultString(mContext, "DKRetryAttempts", "0");
            return 0;
        }else{
            return Integer.parseInt(retryCount);
        }
    }

    /**
     * A missing value counts as 0, so the first increment stores "1".
     */
    private static void incrementRetryAttempts(Context mContext){
        String retryCount = SdkPreferences.getDefaultString(mContext, "DKRetryAttempts");
        int count = 0;
        if (null != retryCount) {
            count = Integer.parseInt(retryCount);
        }

        count++;

        SdkPreferences.putDefaultString(mContext, "DKRetryAttempts", String.valueOf(count));
    }

    static void resetRetryAttempts(Context mContext){
        SdkPreferences.putDefaultString(mContext, "DKRetryAttempts", "0");
        DeploymentKeyManager.resetErrorCode();

    }
}
