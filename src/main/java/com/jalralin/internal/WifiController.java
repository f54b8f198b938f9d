/*
 * Builds a WifiInfo from the Wi-Fi manager's current connection. With no connection, the result
 * keeps its empty defaults.
 */
package com.jalralin.internal;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Reads the connected Wi-Fi network from the Wi-Fi manager.
 */
public class WifiController {

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private final WifiManager wifiManager;

    public WifiController(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public WifiInfo getWifiInfo() {
        WifiInfo info = new WifiInfo();
        android.net.wifi.WifiInfo connection = wifiManager.getConnectionInfo();
        // A network id of -1 means no configured network is connected, so nothing is filled in.
        if (connection != null && connection.getNetworkId() != -1) {
            String ssid = StringUtils.sanitize(connection.getSSID());
            // Strips the surrounding quotes, so "\"Home\"" becomes Home. Requiring a length above
            // 1 keeps a lone quote character from being cut into an invalid range.
            if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            // The placeholder name leaves both SSID fields as empty strings, but the RSSI below is
            // still recorded.
            if (!UNKNOWN_SSID.equals(ssid)) {
                info.WifiSSID_Full = ssid;
                info.WifiSSID = ssid;
            }
            info.WifiRxLev = connection.getRssi();
        }
        return info;
    }
}
