/*
 * Adds, to the task callbacks, a report of each ping's round trip.
 */
package com.jalralin.internal;

public interface LatencyTestListener extends TestTaskListener {

    void onPingSample(PingTestConfig source, int sampleIndex, long responseTime);
}
