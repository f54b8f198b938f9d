/*
 * Captures the wifi SSID, BSSID, RSSI, link speed and frequency once, at construction, for a
 * connection record, starting from sentinel defaults. When wifi data is disabled the defaults
 * stay. When no SSID can be read, every field is reset and the network type becomes UNKNOWN. An
 * exception leaves the fields read so far plus the defaults for the rest.
 */
package com.calldorado.sdk.framework;

import android.content.Context;
import android.net.wifi.WifiManager;

class WifiConnectionInfo extends BaseConnectionInfo {
	private String       ssid      = String.valueOf(TUException.getHalfSentinelValue());
	private String       bssid     = String.valueOf(TUException.getHalfSentinelValue());
	private long         linkSpeed = TUException.getHalfSentinelValue();
	private long         frequency = TUException.getHalfSentinelValue();
	/**
	 * RSSI defaults to the full sentinel, while the other fields use the half sentinel.
	 */
	private int          rssi      = TUException.getSentinelValue();
	private static final String TAG       = "TUConnection_WIFI_Info";
	
	WifiConnectionInfo(Context context, long timeStamp, boolean isWifiDataEnabled, NetworkType networkType) {
		super(timeStamp, networkType);

		if (isWifiDataEnabled) {
			try {
				WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

				this.ssid = ConnectionUtils.getSsid(context);

				// If no SSID could be read, reset all values and mark the network type as unknown
				if (this.ssid.equals(String.valueOf(TUException.getHalfSentinelValue()))) {
					this.ssid = String.valueOf(TUException.getHalfSentinelValue());
					this.bssid = String.valueOf(TUException.getHalfSentinelValue());
					this.linkSpeed = TUException.getHalfSentinelValue();
					this.frequency = TUException.getHalfSentinelValue();
					this.rssi = TUException.getSentinelValue();
					this.setNetworkType(NetworkType.UNKNOWN);
					return;
				}
				this.bssid = ConnectionUtils.getBssid(context);
				this.rssi = ConnectionUtils.getRssi(context, wifiManager);
				// getConnectionInfo is called separately for the link speed and for the frequency.
				this.linkSpeed = wifiManager.getConnectionInfo().getLinkSpeed();
				this.frequency = wifiManager.getConnectionInfo().getFrequency();
			}
			catch (Exception e) {
				Logger.log(LogLevel.ERROR.minCode, TAG, "Could not retrieve Wifi value when creating WiFi Info object", e);
			}
		}
	}

	protected String getSsid() {
		return this.ssid;
	}

	protected String getBssid() {
		return this.bssid;
	}

	long getLinkSpeed() {
		return this.linkSpeed;
	}

	long getFrequency() {
		return this.frequency;
	}

	int getRssi() {
		return this.rssi;
	}
}
