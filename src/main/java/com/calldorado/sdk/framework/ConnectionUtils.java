package com.calldorado.sdk.framework;

import android.content.Context;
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
}
