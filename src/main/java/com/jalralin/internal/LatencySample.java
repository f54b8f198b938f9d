package com.jalralin.internal;

/**
 * One ping of a latency test, with the network it went over.
 */
public class LatencySample {

    /** ms since the first ping. */
    public long Delta;
    public int Rtt;
    public ConnectionType ConnectionType;
    public int NetworkType;
}
