/*
 * Builds a RadioInfo from the active network and the telephony manager. It gives the connection
 * type, operator name, MCC/MNC and data network type. isRadioReady answers only whether some
 * network is connected.
 */
package com.jalralin.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Reads the connection and mobile radio state from the connectivity and telephony managers.
 */
public class RadioController {

    private final ConnectivityManager connectivityManager;
    private final TelephonyManager telephonyManager;

    public RadioController(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public RadioInfo getRadioInfo() {
        RadioInfo info = new RadioInfo();
        // Null when no network is active. In that case, and for types other than Wi-Fi and mobile,
        // ConnectionType stays at RadioInfo's default Unknown.
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            if (network.getType() == ConnectivityManager.TYPE_WIFI) {
                info.ConnectionType = ConnectionType.WiFi;
            } else if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
                info.ConnectionType = ConnectionType.Mobile;
            }
        }
        // sanitize turns a null from the telephony manager into "" and trims the rest.
        info.OperatorName = StringUtils.sanitize(telephonyManager.getNetworkOperatorName());
        info.NetworkOperator = StringUtils.sanitize(telephonyManager.getNetworkOperator());
        try {
            // getDataNetworkType needs READ_PHONE_STATE and throws SecurityException without it.
            info.NetworkType = telephonyManager.getDataNetworkType();
        } catch (SecurityException e) {
            // without READ_PHONE_STATE the network type stays unknown
            info.NetworkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
        return info;
    }

    /** True while a network is connected. */
    public boolean isRadioReady() {
        // Any connected type counts, Wi-Fi included, not only mobile radio.
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
