/*
 * Reads the battery level and charging state on demand from the sticky ACTION_BATTERY_CHANGED
 * broadcast into a new BatteryInfo.
 */
package com.jalralin.internal;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryTracker {

    private final Context context;

    public BatteryTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    /** From the sticky battery broadcast; level -1 when there is none. */
    public BatteryInfo getBatteryInfo() {
        BatteryInfo info = new BatteryInfo();
        // Registering a null receiver returns the last sticky intent without subscribing, so
        // nothing has to be unregistered.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // The level is a percentage of the scale, so level 45 on a scale of 50 gives 90; a
            // missing level or a non-positive scale keeps -1.
            info.BatteryLevel = level < 0 || scale <= 0 ? -1 : level * 100 / scale;
            int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            info.IsCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        }
        return info;
    }
}
