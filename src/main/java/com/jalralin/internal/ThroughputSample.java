package com.jalralin.internal;

/**
 * The bytes of one reporting interval of a throughput test, with the network they went over.
 */
public class ThroughputSample {

    /** ms since the start of the transfer, at the end of the interval. */
    public long Delta;
    public long BytesTransmitted;
    /** kbit/s. */
    public int ThroughputRate;
    public ConnectionType ConnectionType;
    public int NetworkType;
    public String WifiSSID;
}
