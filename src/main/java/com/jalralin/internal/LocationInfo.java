/*
 * A serializable, cloneable snapshot of one location fix. Every field is a primitive or a String,
 * so the copy from clone shares nothing that can change.
 */
package com.jalralin.internal;

import java.io.Serializable;

/**
 * The last known location; empty (provider "") when none is known.
 */
public class LocationInfo implements Serializable, Cloneable {

    /**
     * Fixed, so serialized snapshots keep loading while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    public String LocationProvider = "";
    public double LocationLatitude;
    public double LocationLongitude;
    public double LocationAltitude;
    public float LocationAccuracyHorizontal;
    public long LocationTimestampMillis;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
