/*
 * Fills the SDK's plain data holders with snapshots read from Android at call time. These cover
 * device and OS names passed through StringUtils.sanitize, free and total bytes of the filesystem
 * holding the app's files directory, system memory from ActivityManager, and total bytes received
 * and sent since boot from TrafficStats.
 */
package com.jalralin.internal;

import android.app.ActivityManager;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.os.StatFs;

public final class DeviceInfoUtils {

    private DeviceInfoUtils() {
    }

    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.DeviceManufacturer = StringUtils.sanitize(Build.MANUFACTURER);
        info.DeviceName = StringUtils.sanitize(Build.MODEL);
        info.OsVersion = StringUtils.sanitize(Build.VERSION.RELEASE);
        info.OsSdkVersion = Build.VERSION.SDK_INT;
        info.AppPackageName = context.getPackageName();
        return info;
    }

    public static StorageInfo getStorageInfo(Context context) {
        StorageInfo info = new StorageInfo();
        StatFs stat = new StatFs(context.getFilesDir().getAbsolutePath());
        // Available bytes are those usable by the app, which can be fewer than the filesystem's
        // free blocks.
        info.StorageFree = stat.getAvailableBytes();
        info.StorageTotal = stat.getTotalBytes();
        return info;
    }

    public static MemoryInfo getMemoryInfo(Context context) {
        MemoryInfo info = new MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memory);
        info.MemoryFree = memory.availMem;
        info.MemoryTotal = memory.totalMem;
        info.MemoryLow = memory.lowMemory;
        return info;
    }

    public static TrafficInfo getTrafficInfo() {
        TrafficInfo info = new TrafficInfo();
        // TrafficStats returns UNSUPPORTED (-1) on devices without these counters, and that value
        // is kept as it is.
        info.RxBytes = TrafficStats.getTotalRxBytes();
        info.TxBytes = TrafficStats.getTotalTxBytes();
        return info;
    }
}
