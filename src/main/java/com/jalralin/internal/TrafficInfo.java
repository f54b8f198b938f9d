package com.jalralin.internal;

/**
 * The device's byte counters since boot.
 */
public class TrafficInfo {

    public long RxBytes;
    public long TxBytes;
}
