package com.jalralin.internal;

/**
 * How the latency test pings: TPing is the ping over the test server's TCP connection.
 */
public enum PingType {
    TPing
}
