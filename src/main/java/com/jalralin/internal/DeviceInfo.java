package com.jalralin.internal;

/**
 * The device and the app the test runs in.
 */
public class DeviceInfo {

    public String DeviceManufacturer;
    public String DeviceName;
    public String OsVersion;
    public int OsSdkVersion;
    public String AppPackageName;
}
