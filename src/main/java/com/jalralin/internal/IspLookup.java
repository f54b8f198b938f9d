package com.jalralin.internal;

import com.jalralin.InsightCore;

/**
 * Names the internet provider of a test. On a mobile network that is the network operator. A
 * Wi-Fi network's provider is only known to a lookup server; none is configured, so that lookup
 * reports no success and is tried again at the end of the test.
 */
public final class IspLookup {

    private static final IspLookup INSTANCE = new IspLookup();

    private IspLookup() {
    }

    public static IspLookup getInstance() {
        return INSTANCE;
    }

    public IspInfo getIspInfo(WifiInfo wifiInfo, boolean atStart) {
        return new IspInfo();
    }

    public IspInfo getMobileIspInfo(boolean atStart, boolean allowCached) {
        IspInfo info = new IspInfo();
        info.IspName = InsightCore.getRadioController().getRadioInfo().OperatorName;
        info.SuccessfulIspLookup = !info.IspName.isEmpty();
        return info;
    }
}
