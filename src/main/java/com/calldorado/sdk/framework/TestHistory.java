package com.calldorado.sdk.framework;

import android.content.Context;

/**
 * The run history of each throughput test configuration (keyed by its package, TestConfig2.getNetwork):
 * when it last ran, against its least delta (getCountry, seconds), and the bytes left of its download
 * limit (getStartTime, bytes per 30 days; 0 is no limit).
 */
final class TestHistory {

    private TestHistory() {
    }

    static boolean isWithinTimeFilter(Context context, long nowSeconds, TestConfig2 test) {
        long lastTime = QosTestPreferences.getLastTestTime(context, test.getNetwork(), 0);
        return nowSeconds - lastTime >= Long.parseLong(test.getCountry());
    }

    static boolean isWithinRunLimit(Context context, TestConfig2 test) {
        long limit = test.getStartTime();
        if (limit <= 0) {
            return true;
        }
        long now = System.currentTimeMillis();
        long start = QosTestPreferences.getQuotaStartTime(context, test.getNetwork(), -1);
        if (start < 0 || now - start >= CellQuotaManager.QUOTA_PERIOD_MILLIS) {
            QosTestPreferences.setQuotaStartTime(context, test.getNetwork(), now);
            QosTestPreferences.setCurrentQuota(context, test.getNetwork(), limit);
        }
        return QosTestPreferences.getCurrentQuota(context, test.getNetwork(), limit)
                >= NumberParser.toTestType(Integer.parseInt(test.getTestId()));
    }

    /** Charges a run's bytes to the configuration's limit. */
    static void recordRun(Context context, TestConfig2 test, long bytes) {
        if (test.getStartTime() > 0) {
            long left = QosTestPreferences.getCurrentQuota(context, test.getNetwork(), test.getStartTime());
            QosTestPreferences.setCurrentQuota(context, test.getNetwork(), Math.max(0, left - bytes));
        }
    }

    /** A test the allowance denied waits its delta as if it had run, so the next pick takes another. */
    static void recordDeniedTest(Context context, TestConfig2 test) {
        QosTestPreferences.setLastTestTime(context, test.getNetwork(), UtilityFunctions.toSeconds(System.currentTimeMillis()));
    }
}
