/*
 * Sorts a TelephonyManager NETWORK_TYPE_* value into a mobile generation. The sorting is for the
 * RatShare figures of a test phase.
 */
package com.jalralin.internal;

import android.telephony.TelephonyManager;

public final class NetworkTypeUtils {

    private NetworkTypeUtils() {
    }

    /** The generation of a TelephonyManager NETWORK_TYPE_* value. */
    public static NetworkGenerations getGeneration(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkGenerations.Gen2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkGenerations.Gen3;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN, which is calls and data carried over Wi-Fi, is counted with LTE as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkGenerations.Gen4;
            // Any value not listed above, NETWORK_TYPE_UNKNOWN among them, gives Unknown instead
            // of a guess.
            default:
                return NetworkGenerations.Unknown;
        }
    }
}
