/*
 * Checks how the Wi-Fi connection is read. connect makes the Wi-Fi manager report a given SSID, a
 * fixed BSSID and an RSSI of -61, and makes the connectivity manager report a connected Wi-Fi
 * network. ConnectionUtils, WifiConnectionInfo and ConsentSync.buildConnectionData then read these
 * managers.
 */
package com.calldorado.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The Wi-Fi connection that the framework records comes from the Wi-Fi and connectivity managers. */
@RunWith(RobolectricTestRunner.class)
public class WifiInfoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void connect(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("02:00:00:aa:bb:cc");
        shadowOf(info).setRssi(-61);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Sets the active network to connected Wi-Fi, the state from which the first test's
        // getNetworkType answers WIFI.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
    }

    @Test
    public void connectedWifiIsRecordedWithItsNameStationAndSignal() {
        connect("HomeNet");
        assertEquals(NetworkType.WIFI, ConnectionUtils.getNetworkType(context));
        WifiConnectionInfo wifi = new WifiConnectionInfo(context, 1234L, true, ConnectionUtils.getNetworkType(context));
        assertEquals("HomeNet", wifi.getSsid());
        assertEquals("02:00:00:aa:bb:cc", wifi.getBssid());
        assertEquals(-61, wifi.getRssi());
        assertEquals(NetworkType.WIFI, wifi.getNetworkType());
    }

    @Test
    public void unknownNetworkNameLeavesNothingRecordedAndTheTypeUnknown() {
        // This is the name Android reports when the SSID is hidden from the app. The constructor
        // then keeps sentinels instead of the shadow's BSSID and RSSI, and marks the type UNKNOWN
        // although WIFI was passed in.
        connect("<unknown ssid>");
        WifiConnectionInfo wifi = new WifiConnectionInfo(context, 1234L, true, NetworkType.WIFI);
        assertEquals(String.valueOf(TUException.getHalfSentinelValue()), wifi.getBssid());
        assertEquals(TUException.getSentinelValue(), wifi.getRssi());
        assertEquals(NetworkType.UNKNOWN, wifi.getNetworkType());
    }

    @Test
    public void theRecordedWifiConnectionCarriesItsFrequency() {
        connect("HomeNet");
        WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // The frequency is set on the info the manager returns, after connect, and must appear in
        // the record as C1 beside the SSID in C3.
        shadowOf(info).setFrequency(5180);
        ConnectionData data = ConsentSync.buildConnectionData(context, 1234L, NetworkType.WIFI);
        assertEquals(5180, data.record.getInt("C1"));
        assertEquals("HomeNet", data.record.getString("C3"));
    }
}
