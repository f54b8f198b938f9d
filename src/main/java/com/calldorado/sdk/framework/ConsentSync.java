package com.calldorado.sdk.framework;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Bundle;

/**
 * Builds the connection records from the network the device is on (the cell from the telephony
 * manager, the Wi-Fi network from the Wi-Fi manager) and stores them while the user has not refused
 * the collection; a consent given while the framework runs records the current connection at once.
 */
final class ConsentSync {

    private ConsentSync() {
    }

    static ConnectionData buildConnectionData(Context context, long timeInMillis, NetworkType networkType) {
        Bundle b = new Bundle();
        b.putInt("db_insert_type", 1);
        b.putInt("C0", networkType.getCode());
        b.putLong("C4", timeInMillis);
        b.putLong("SCTSMILLISECONDS", timeInMillis);
        b.putLong("T11", TrafficStats.getTotalRxBytes());
        b.putLong("T12", TrafficStats.getTotalTxBytes());
        if (networkType == NetworkType.WIFI || networkType == NetworkType.WIFI_ROAMING) {
            WifiConnectionInfo wifi = new WifiConnectionInfo(context, timeInMillis, true, networkType);
            b.putString("C3", wifi.getSsid());
            b.putString("C8", wifi.getBssid());
            b.putInt("C1", (int) wifi.getFrequency());
            b.putInt("TC17", wifi.getRssi());
        } else {
            CellConnectionInfo cell = new CellConnectionInfo(context, timeInMillis, networkType);
            b.putString("C9", cell.getNetworkName());
            b.putInt("C1", cell.getCellId());
            b.putInt("C6", cell.getLac());
            b.putInt("C7", cell.getPsc());
            b.putInt("TC15", cell.getMcc());
            b.putInt("TC16", cell.getMnc());
            b.putInt("TC17", cell.getRssi());
            b.putInt("TC18", cell.getStrength());
            b.putInt("TC19", cell.getCellType());
            b.putInt("TC20", cell.getSignalLevel());
            b.putInt("TC21", cell.getBer());
        }
        return new ConnectionData(b);
    }

    /** Writes the record in the background unless the user refused the collection. */
    static void storeConnectionData(Context context, ConnectionData data) {
        if (AutomationConfig.getCollectionConsent() == AutomationConfig.ConsentState.NO) {
            return;
        }
        SdkState.setActive(true);
        InsertDataHelper.runInBackground(new DbInsertRunnable(data.record));
    }

    static void onConsentChanged(boolean hasConsented) {
        Context context = SdkState.getContext();
        if (hasConsented && SdkState.isInitialized()) {
            storeConnectionData(context, buildConnectionData(context, System.currentTimeMillis(), ConnectionUtils.getNetworkType(context)));
        }
    }
}
