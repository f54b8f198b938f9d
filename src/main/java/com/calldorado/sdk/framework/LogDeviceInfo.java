package com.calldorado.sdk.framework;

import android.os.Build;

import org.json.JSONObject;

/**
 * The device section FileLogger writes to a log's info file: the SDK's versions and reporting
 * name from the LogContext, and the device's make, model and Android version.
 */
class LogDeviceInfo {

    private final LogContext config;

    LogDeviceInfo(LogContext config) {
        this.config = config;
    }

    String toJsonString() throws Exception {
        JSONObject device = new JSONObject();
        device.put("sdkReportingName", config.getSdkReportingName());
        device.put("sdkVersion", config.getSdkVersion());
        device.put("dbVersion", config.getDbVersion());
        device.put("gpsVersion", config.getGpsVersion());
        device.put("manufacturer", Build.MANUFACTURER);
        device.put("model", Build.MODEL);
        device.put("osVersion", Build.VERSION.RELEASE);
        device.put("apiLevel", Build.VERSION.SDK_INT);
        return device.toString();
    }
}
