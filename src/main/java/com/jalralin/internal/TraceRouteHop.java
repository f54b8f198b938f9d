/*
 * Holds one traceroute hop: its index, host and latency.
 */
package com.jalralin.internal;

public class TraceRouteHop {

    public int Hop;
    public String Host;
    public int Latency;
}
