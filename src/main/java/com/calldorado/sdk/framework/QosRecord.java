package com.calldorado.sdk.framework;

/** The last QoS result accepted for storing: its start (seconds) and event type, against which later results are judged. */
final class QosRecord {

    private static long lastTimestamp = TUException.getSentinelValue();
    private static int lastEventType = -1;

    private QosRecord() {
    }

    static long getLastTimestamp() {
        return lastTimestamp;
    }

    static int getLastEventType() {
        return lastEventType;
    }

    static void record(long timestamp, int eventType) {
        lastTimestamp = timestamp;
        lastEventType = eventType;
    }
}
