package com.jalralin.internal;

import java.util.List;

/**
 * Builds test samples and finds the radio and Wi-Fi state a sample was taken in.
 */
public final class SampleUtils {

    private SampleUtils() {
    }

    /** Null for a negative response time (no answer). */
    public static LatencySample createLatencySample(long responseTime, RadioInfo radio, long delta) {
        if (responseTime < 0) {
            return null;
        }
        LatencySample sample = new LatencySample();
        sample.Delta = delta;
        sample.Rtt = (int) responseTime;
        sample.ConnectionType = radio.ConnectionType;
        sample.NetworkType = radio.NetworkType;
        return sample;
    }

    /** Null for a negative byte count or an interval under 1 ms. */
    public static ThroughputSample createThroughputSample(long bytes, int intervalMs, RadioInfo radio, WifiInfo wifi, long delta) {
        if (bytes < 0 || intervalMs < 1) {
            return null;
        }
        ThroughputSample sample = new ThroughputSample();
        sample.Delta = delta;
        sample.BytesTransmitted = bytes;
        sample.ThroughputRate = (int) (bytes * 8 / intervalMs);
        sample.ConnectionType = radio.ConnectionType;
        sample.NetworkType = radio.NetworkType;
        sample.WifiSSID = wifi.WifiSSID;
        return sample;
    }

    /** The state snapshot of the interval that holds time ms, the last one past the end; empty if none. */
    public static RadioInfo getRadioInfoAt(int time, int intervalMs, List<RadioInfo> states) {
        return states.isEmpty() ? new RadioInfo() : states.get(indexAt(time, intervalMs, states.size()));
    }

    public static WifiInfo getWifiInfoAt(int time, int intervalMs, List<WifiInfo> states) {
        return states.isEmpty() ? new WifiInfo() : states.get(indexAt(time, intervalMs, states.size()));
    }

    private static int indexAt(int time, int intervalMs, int size) {
        int index = intervalMs > 0 ? time / intervalMs : 0;
        return Math.min(Math.max(index, 0), size - 1);
    }

    public static ResultCode toResultCode(TestError error) {
        return error == TestError.PROTOCOL_ERROR ? ResultCode.PROTOCOL_ERROR : ResultCode.CONNECTION_FAILED;
    }
}
