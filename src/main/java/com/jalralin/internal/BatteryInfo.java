package com.jalralin.internal;

/**
 * The battery state from the sticky battery broadcast.
 */
public class BatteryInfo {

    public int BatteryLevel = -1;
    public boolean IsCharging;
}
