/*
 * One traffic sample: the byte counts plus the Wi-Fi, location, radio and time details captured
 * with it, with the full SSID held in its own field. clone deep-copies the four detail objects.
 */
package com.jalralin.internal;

import java.io.Serializable;

class SignalRecord implements Serializable, Cloneable {


    private static final long serialVersionUID = -4587236491969936453L;
    long bytesDown;
    long bytesUp;

    String wifiSsid = "";
    WifiInfo netInfo;
    LocationInfo locInfo;
    RadioInfo cellInfo;

    TimeInfo timeInfo;

    /**
     * Fills every detail field with a fresh empty object, so clone has an object to copy in each
     * field.
     */
    SignalRecord() {
        netInfo = new WifiInfo();
        locInfo = new LocationInfo();
        cellInfo = new RadioInfo();
        timeInfo = new TimeInfo();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        SignalRecord obj = (SignalRecord)super.clone();
        obj.netInfo = (WifiInfo)netInfo.clone();
        obj.locInfo = (LocationInfo)locInfo.clone();
        obj.cellInfo = (RadioInfo)cellInfo.clone();
        obj.timeInfo = (TimeInfo)timeInfo.clone();
        return obj;
    }

    /**
     * Keeps the passed detail objects by reference rather than copying them. wifiSsid stays empty
     * when netInfo or its WifiSSID_Full is null.
     */
    SignalRecord(long bytesDown, long bytesUp, WifiInfo netInfo, LocationInfo locInfo, RadioInfo cellInfo, TimeInfo timeInfo) {
        this.bytesDown = bytesDown;
        this.bytesUp = bytesUp;
        this.netInfo = netInfo;
        this.locInfo = locInfo;
        this.cellInfo = cellInfo;
        this.timeInfo = timeInfo;

        if (netInfo != null) {
            String s;
            if ((s = netInfo.WifiSSID_Full) != null) {
                this.wifiSsid = s;
            }
        }
    }
}
