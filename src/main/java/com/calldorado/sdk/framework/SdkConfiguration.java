package com.calldorado.sdk.framework;

import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * The device's SIM set-up, read once from the system properties when SdkPreferences first needs
 * it: how many SIMs are ready, which one carries data (DeviceStats) and that SIM's state.
 */
class SdkConfiguration {
    private final Context context;
    private final DeviceStats deviceStats;
    private final int sdkCount;
    private final int stateCode;

    SdkConfiguration(Context context) {
        this.context = context.getApplicationContext();
        boolean dualSim = PhoneProperty.isMultiSim();
        int[] states = PhoneProperty.getSimStates(dualSim);
        int ready = 0;
        for (int state : states) {
            if (state == TelephonyManager.SIM_STATE_READY) {
                ready++;
            }
        }
        sdkCount = ready;
        int slot = PhoneProperty.getDefaultSubscription();
        // As in PhoneProperty.getOperatorName, slot 0 is the first SIM and any other slot the second.
        stateCode = slot == 0 ? states[0] : states[1];
        String simOperator;
        try {
            simOperator = PhoneProperty.getSystemProperty(PhoneProperty.PROP_SIM_OPERATOR_NUMERIC);
        } catch (Exception e) {
            simOperator = "";
        }
        deviceStats = new DeviceStats(slot, dualSim, simOperator, PhoneProperty.getOperatorMccMnc(slot, dualSim));
    }

    DeviceStats getDeviceStats() {
        return deviceStats;
    }

    /** The number of SIMs in the READY state. */
    int getSdkCount() {
        return sdkCount;
    }

    /** The data SIM's TelephonyManager.SIM_STATE_* code. */
    int getStateCode() {
        return stateCode;
    }

    /** The SDK version stored beside the multi-SDK lists, "0.0.0" when none is stored. */
    String getSdkVersionName() {
        return UtilityFunctions.getSdkVersion(context, "");
    }

    /** Without SIM operator codes in the system properties, they are looked up through the TelephonyManager. */
    boolean isTelephonyLookupEnabled() {
        return deviceStats.getSimOperator().isEmpty();
    }

    /** Read on each call, as the user may switch the data SIM at any time (API 24 and up). */
    int getDataSubscriptionId() {
        return SubscriptionManager.getDefaultDataSubscriptionId();
    }
}
