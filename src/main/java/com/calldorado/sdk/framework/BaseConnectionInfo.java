package com.calldorado.sdk.framework;

/** What every recorded connection holds: when it was seen and over which network type. */
class BaseConnectionInfo {
    private final long timeStamp;
    private NetworkType networkType;

    BaseConnectionInfo(long timeStamp, NetworkType networkType) {
        this.timeStamp = timeStamp;
        this.networkType = networkType;
    }

    long getTimeStamp() {
        return timeStamp;
    }

    NetworkType getNetworkType() {
        return networkType;
    }

    void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }
}
