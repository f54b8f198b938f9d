package com.jalralin.internal;

/**
 * Where a {@link TimeInfo} took its time from.
 */
public enum TimeSources {
    Device,
    NTP,
    GPS
}
