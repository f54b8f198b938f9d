package com.calldorado.sdk.framework;

import android.content.Context;
import android.os.Bundle;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/** Reads the device's current connection from the connectivity, Wi-Fi and telephony managers. */
final class ConnectionUtils {

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private ConnectionUtils() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static WifiInfo wifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    /** The current network's type; NONE when nothing is connected. */
    static NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return info.isRoaming() ? NetworkType.WIFI_ROAMING : NetworkType.WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return info.isRoaming() ? NetworkType.MOBILE_ROAMING : NetworkType.MOBILE;
        }
        return NetworkType.UNKNOWN;
    }

    static ConnectionType getConnectionType(Context context) {
        switch (getNetworkType(context)) {
            case WIFI:
                return ConnectionType.Wifi;
            case WIFI_ROAMING:
                return ConnectionType.WifiRoaming;
            case MOBILE:
                return ConnectionType.Mobile;
            case MOBILE_ROAMING:
                return ConnectionType.MobileRoaming;
            case NONE:
                return ConnectionType.None;
            default:
                return ConnectionType.Unknown;
        }
    }

    static boolean isWifiConnected(Context context) {
        NetworkType type = getNetworkType(context);
        return type == NetworkType.WIFI || type == NetworkType.WIFI_ROAMING;
    }

    static boolean isMobileConnected(Context context) {
        NetworkType type = getNetworkType(context);
        return type == NetworkType.MOBILE || type == NetworkType.MOBILE_ROAMING;
    }

    /** A 2G data connection gets the throughput tests' extended timeout. */
    static boolean isExtendedTimeoutNeeded(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return true;
            default:
                return false;
        }
    }

    /** The connected Wi-Fi network's name without quotes, or the half sentinel when none is known. */
    static String getSsid(Context context) {
        WifiInfo info = wifiInfo(context);
        String ssid = info == null ? null : info.getSSID();
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        if (ssid == null || ssid.isEmpty() || UNKNOWN_SSID.equals(ssid)) {
            return String.valueOf(TUException.getHalfSentinelValue());
        }
        return ssid;
    }

    static String getBssid(Context context) {
        WifiInfo info = wifiInfo(context);
        String bssid = info == null ? null : info.getBSSID();
        return bssid == null ? String.valueOf(TUException.getHalfSentinelValue()) : bssid;
    }

    static int getRssi(Context context, WifiManager wifiManager) {
        WifiInfo info = wifiManager == null ? wifiInfo(context) : wifiManager.getConnectionInfo();
        return info == null ? TUException.getSentinelValue() : info.getRssi();
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The connection's type code and the mobile network's subtype (the radio technology). */
    static int[] getNetworkTypes(Context context) {
        NetworkInfo info = activeNetwork(context);
        return new int[]{getNetworkType(context).getCode(),
                info == null ? TUException.getSentinelValue() : info.getSubtype()};
    }

    /** The mobile data connection's state (TelephonyManager.DATA_*), or the sentinel without telephony. */
    static int getCellularState(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null ? TUException.getSentinelValue() : tm.getDataState();
    }

    /** The registered network's MCC and MNC, each the sentinel when unknown. */
    static int[] getCellIdentifiers(Context context) {
        int[] codes = {TUException.getSentinelValue(), TUException.getSentinelValue()};
        TelephonyManager tm = telephony(context);
        String operator = tm == null ? null : tm.getNetworkOperator();
        if (operator != null && operator.length() > 3) {
            try {
                codes[0] = Integer.parseInt(operator.substring(0, 3));
                codes[1] = Integer.parseInt(operator.substring(3));
            } catch (NumberFormatException e) {
                // not numeric: both stay unknown
            }
        }
        return codes;
    }

    /** The active network's connection state (NetworkInfo.State ordinal), or the sentinel when there is none. */
    static int getConnectionState(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? TUException.getSentinelValue() : info.getState().ordinal();
    }

    /**
     * The connection's record as the tests carry it into their result: the network the test ran on
     * (connectivity and telephony state) and the connection's values from SdkState.
     */
    static Bundle buildConnectionBundle(Context context, NetworkType networkType, int networkId, long lastUpdateTime,
                                        int thresholdLow, int thresholdHigh, int sampleCountB, int sampleCountA) {
        int sentinel = TUException.getSentinelValue();
        Bundle b = new Bundle();
        NetworkInfo info = activeNetwork(context);
        TelephonyManager tm = telephony(context);
        b.putInt(BroadcastConstants.networkTypeKey(), networkType == null ? sentinel : networkType.getCode());
        b.putInt(BroadcastConstants.networkSubtypeKey(), info == null ? sentinel : info.getSubtype());
        b.putInt(BroadcastConstants.roamingKey(), info == null ? sentinel : (info.isRoaming() ? 1 : 0));
        if (tm != null) {
            b.putInt(BroadcastConstants.simStateKey(), tm.getSimState());
            b.putInt(BroadcastConstants.phoneTypeKey(), tm.getPhoneType());
            b.putInt(BroadcastConstants.dataActivityKey(), tm.getDataActivity());
            b.putInt(BroadcastConstants.dataStateKey(), tm.getDataState());
            b.putString(BroadcastConstants.operatorKey(), tm.getNetworkOperator());
        }
        b.putInt("C1", networkId);
        b.putLong("C4", lastUpdateTime);
        b.putInt("TC15", thresholdLow);
        b.putInt("TC16", thresholdHigh);
        b.putInt("C6", sampleCountB);
        b.putInt("C7", sampleCountA);
        return b;
    }
}
