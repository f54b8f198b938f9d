package com.calldorado.sdk.framework;

import android.content.Context;

/**
 * Whether a test may spend its share of the monthly cellular quota now. A test off the mobile network
 * spends none. A throughput test's type is the bytes it loads each way (NumberParser.toTestType); a
 * video test's type names its configured test, which is charged to the video share of the quota.
 */
final class TestAllowance {

    private TestAllowance() {
    }

    static boolean isAllowed(Context context, int testType, boolean consume) {
        if (!ConnectionUtils.isMobileConnected(context)) {
            return true;
        }
        VideoConfig video = videoTest(testType);
        if (video != null) {
            return CellQuotaManager.checkAndConsumeVideoQuota(context, video.getSize(),
                    CellQuota.getInstance(context).getRemainingQuota(), consume);
        }
        // one download and one upload of testType bytes
        return CellQuotaManager.checkAndConsumeCellQuota(context, 2, 0, testType, testType, false, 0, 0, consume);
    }

    /** A server response test sends packetCount requests of packetSize bytes. */
    static boolean isResponseAllowed(Context context, int packetCount, int packetSize) {
        return !ConnectionUtils.isMobileConnected(context)
                || CellQuotaManager.checkAndConsumeCellCall(context, packetCount, packetSize, false, 0, 0);
    }

    /** Gives back the video quota that isAllowed took for a test that did not run. */
    static void undoAllowance(Context context, int testType) {
        VideoConfig video = videoTest(testType);
        if (video != null && ConnectionUtils.isMobileConnected(context)) {
            CellQuotaManager.releaseVideoUsage(context, video.getSize());
        }
    }

    private static VideoConfig videoTest(int testType) {
        for (VideoConfig config : SdkState.getSettings().videoTests) {
            if (config.getTestType() == testType) {
                return config;
            }
        }
        return null;
    }
}
