/*
 * Settings of a throughput test: how many parallel connections there are and how often progress is
 * reported.
 */
package com.jalralin.internal;

public abstract class ThroughputTestConfig extends TimedTestConfig {

    public int testSockets = 1;
    /** In ms. */
    public long reportingInterval;
}
