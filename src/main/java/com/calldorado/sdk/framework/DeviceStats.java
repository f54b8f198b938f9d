package com.calldorado.sdk.framework;

/**
 * The data SIM as the system properties describe it: its slot, whether the properties list both
 * SIMs in one value, the SIM operator codes and the MCC/MNC of the network that slot is on.
 */
class DeviceStats {
    private final int simSlot;
    private final boolean dualSim;
    private final String simOperator;
    private final int mcc;
    private final int mnc;

    DeviceStats(int simSlot, boolean dualSim, String simOperator, int[] mccMnc) {
        this.simSlot = simSlot;
        this.dualSim = dualSim;
        this.simOperator = simOperator;
        this.mcc = mccMnc[0];
        this.mnc = mccMnc[1];
    }

    int getSimSlot() {
        return simSlot;
    }

    boolean isDualSim() {
        return dualSim;
    }

    /** The raw numeric SIM operator value, one entry per SIM when comma-separated; "" when unreadable. */
    String getSimOperator() {
        return simOperator;
    }

    int getMcc() {
        return mcc;
    }

    int getMnc() {
        return mnc;
    }
}
