/*
 * One host that replied for a route hop, with its latency.
 */
package com.jalralin.internal;

public class HopReply {

    public String host;
    /** In ms. */
    public int latency;
}
