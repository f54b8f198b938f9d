package com.jalralin.internal;

/**
 * What the host hears from a {@link SpeedTestController2}, on the main thread.
 */
public interface TestListener {

    void onStateChanged(SpeedTestState state, ResultCode code, long expectedDurationMs);

    void onLatencyProgress(float progress, int rttMs);

    /** The rate is in kbit/s. */
    void onThroughputProgress(float progress, int throughputRate);
}
