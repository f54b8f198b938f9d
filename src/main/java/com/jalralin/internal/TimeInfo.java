package com.jalralin.internal;

import java.io.Serializable;

/**
 * A corrected time stamp from {@link TimeServer}, with its source and how far the device clock is off.
 */
public class TimeInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public boolean IsSynced;
    public long DeviceDriftMillis;
    public long MillisSinceLastSync;
    public TimeSources TimeSource = TimeSources.Device;
    public long TimestampMillis;

    public void setMillis(long millis) {
        TimestampMillis = millis;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
