package com.calldorado.sdk.framework;

import android.content.Context;

/**
 * The deferral of the QoS tests behind the deployment key: tests run while the key's validity lasts,
 * and after it ActiveMeasurements marks the check and registers again.
 */
final class QosTrigger {

    private static final String LAST_DEFERRAL_CHECK = "LastQoSDeferralCheckTime";

    private QosTrigger() {
    }

    /** The end of the deployment key's validity in milliseconds (the key manager stores epoch seconds). */
    static long getDeferralTime(Context context) {
        return DeploymentKeyManager.getDkExpirationTime(context) * 1000L;
    }

    static void markDeferralCheck(Context context) {
        SdkPreferences.putDefaultString(context, LAST_DEFERRAL_CHECK, String.valueOf(System.currentTimeMillis()));
    }
}
