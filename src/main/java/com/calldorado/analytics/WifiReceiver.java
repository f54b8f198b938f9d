/*
 * Dispatches queued stat events when a connectivity change broadcast arrives and the Wi-Fi network
 * reports connected; other actions and non-Wi-Fi states do nothing.
 */
package com.calldorado.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calldorado.android.Logger;

public class WifiReceiver extends BroadcastReceiver {

	private static final String TAG = "WifiReceiver";

	/**
	 * Returns false when the connectivity service or the Wi-Fi network info is unavailable.
	 */
	private boolean isConnectedToWifi(Context c) {
		ConnectivityManager connMgr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = null;
		boolean connected = false;
		if (connMgr != null) {
			networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			connected = networkInfo != null && networkInfo.isConnected();
		}
		Logger.info(TAG, "connected2WiFi=" + connected);
		return connected;
	}

	@Override
	public void onReceive(Context c, Intent intent) {

		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			Logger.info(TAG, "CONNECTIVITY_ACTION");
			boolean connected = isConnectedToWifi(c);
			// Each connectivity broadcast that arrives while Wi-Fi stays connected triggers
			// another dispatch.
			if (connected) {
				Logger.info(TAG, "isConnectedViaWifi");
				StatsCommunicationService.dispatchEvents(c);
			}
		}
	}
}
