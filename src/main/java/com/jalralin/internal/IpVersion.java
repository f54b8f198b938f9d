package com.jalralin.internal;

/**
 * The IP family of the speed test server.
 */
public enum IpVersion {
    Unknown, IPv4, IPv6
}
