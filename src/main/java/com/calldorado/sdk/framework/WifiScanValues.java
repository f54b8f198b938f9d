/*
 * Builds one ContentValues row for a scanned Wi-Fi access point, keyed by the column-name
 * constants below; the caller chooses the table.
 */
package com.calldorado.sdk.framework;

import android.content.ContentValues;

class WifiScanValues {

    static final String WIFI_TABLE_NAME = "TNAT_DBTABLE_WifiVisibility";
    static final String dbTableName = AppConstants.DB_TABLE_NAME;
    private static final String TIMESTAMP_COLUMN = "TIMESTAMP";
    private static final String BSSID_COLUMN = "BSSID";
    private static final String SSID_COLUMN = "SSID";
    private static final String RSSI_COLUMN = "RSSI";
    private static final String FREQUENCY_COLUMN = "FREQUENCY";
    private static final String LOCATION_COLUMN = "LOCATION";
    private static final String CAPABILITIES_COLUMN = "CAPABILITIES";

    /**
     * Each argument goes unchanged into its own column. The timestamp is stored as a long and RSSI
     * and frequency as integers, and a null string becomes an SQL NULL on insert.
     */
    static ContentValues toContentValues(long timestamp, String bssid, String ssid, int rssi, int frequency, String location, String capabilities) {
        ContentValues cv = new ContentValues();

        cv.put(TIMESTAMP_COLUMN, timestamp);
        cv.put(BSSID_COLUMN, bssid);
        cv.put(SSID_COLUMN, ssid);
        cv.put(RSSI_COLUMN, rssi);
        cv.put(FREQUENCY_COLUMN, frequency);
        cv.put(LOCATION_COLUMN, location);
        cv.put(CAPABILITIES_COLUMN, capabilities);

        return cv;
    }
}
