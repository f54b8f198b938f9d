package com.calldorado.sdk.framework;

import android.os.Bundle;

/**
 * What a record must meet to be stored: a QoS result must come after the session's first test, and a
 * connection record must name a known network type and a connection time that has passed.
 */
final class ConnectionConditions {

    static final String qosTable = AppConstants.QOS_TABLE_NAME;

    /** The start (seconds) of the first test of this session; the sentinel until one starts. */
    private static long firstTestTime = TUException.getSentinelValue();

    private ConnectionConditions() {
    }

    static long getFirstTestTime() {
        return firstTestTime;
    }

    static void markTestStart(long seconds) {
        if (firstTestTime == TUException.getSentinelValue()) {
            firstTestTime = seconds;
        }
    }

    /** The connection record's type ("C0") and time ("C4", milliseconds). */
    static boolean checkConditions(Bundle connection) {
        long time = connection.getLong("C4");
        return NetworkType.fromCode(connection.getInt("C0", TUException.getSentinelValue())) != null
                && time > 0 && time <= System.currentTimeMillis();
    }
}
