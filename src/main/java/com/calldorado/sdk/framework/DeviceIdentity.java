package com.calldorado.sdk.framework;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** The device as the tests describe it, and whether its location may be read. */
final class DeviceIdentity {

    private DeviceIdentity() {
    }

    static String getDescription() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** Whether the app holds a location permission, so its location mode can be switched. */
    static boolean isAvailable() {
        Context context = SdkState.getContext();
        return context != null && (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }
}
