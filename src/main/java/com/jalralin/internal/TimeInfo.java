package com.jalralin.internal;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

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
    /** The same time as "yyyy-MM-dd HH:mm:ss.SSS" in UTC. */
    public String TimestampTableau;

    public void setMillis(long millis) {
        TimestampMillis = millis;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        TimestampTableau = format.format(new Date(millis));
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
