package com.calldorado.sdk.framework;

import android.content.ContentValues;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Writes the framework's records through DbHelper.insertRow: connections, QoS results, visible Wi-Fi
 * networks and video results. Each insert answers with a bundle holding "Success" and "MESSAGE";
 * a connection's also holds its row id as "CONN_ID" (-1 when the insert failed).
 */
final class InsertDataHelper {

    private static final String LOG_TAG = "TNAT_DB_InsertHelper";

    /** The connection table's columns, in the order insertConnection takes them. */
    static final String[] CONNECTION_COLUMNS = {"C0", "C1", "C3", "C4", "C5", "C6", "C7", "C8", "C9", "T11", "T12",
            "TC15", "TC16", "TC17", "TC18", "TC19", "TC20", "TC21", "TC22", "TC23"};

    /** The QoS table's columns in the order insertQos takes them ("TS" is the time of the insert, in seconds). */
    static final String[] QOS_COLUMNS = {"CID", "Q0", "Q1", "Q2", "Q3", "Q4", "Q5", "Q6", "T1", "T2", "T3", "T4", "T5", "T6",
            "T10", "TS", "TQ11", "TQ13", "TQ14", "TQ15", "TQ16", "TQ17", "TQ18", "TQ19", "TQ20", "TQ21", "TQ22", "TQ23",
            "TQ24", "TQ36", "TQ37", "TQ39", "TQ38", "TQ40", "TQ41", "TQ25", "TQ26", "TQ27", "TQ28", "TQ29", "TQ30", "TQ31",
            "TQ32", "TQ33", "TQ34", "TQ35", "TQ42", "TQ43", "TQ44", "TQ45", "TQ46", "TQ47", "TQ48", "TQ49", "TQ50", "TQ51",
            "TQ52", "TQ53", "TQ54", "TQ55", "TQ56", "TQ57", "TQ58", "uI_extra", "dS_extra", "nR_extra", "cState_extra"};

    private InsertDataHelper() {
    }

    static void runInBackground(Runnable task) {
        SdkState.getDbExecutor().execute(task);
    }

    private static ContentValues toRow(String[] columns, Object[] values) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            put(row, columns[i], values[i]);
        }
        return row;
    }

    private static void put(ContentValues row, String column, Object value) {
        if (value instanceof Integer || value instanceof Long) {
            row.put(column, ((Number) value).longValue());
        } else if (value instanceof Number) {
            row.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            row.put(column, (Boolean) value ? 1 : 0);
        } else {
            row.put(column, value == null ? null : String.valueOf(value));
        }
    }

    private static Bundle result(long rowId, String table) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("Success", rowId >= 0);
        bundle.putString("MESSAGE", (rowId >= 0 ? "Inserted row " + rowId + " into " : "Could not insert into ") + table);
        return bundle;
    }

    /** The connection's values in the order of CONNECTION_COLUMNS. */
    static Bundle insertConnection(Object... values) {
        long rowId = DbHelper.insertRow(toRow(CONNECTION_COLUMNS, values), AppConstants.CONNECTION_TABLE, LOG_TAG);
        Bundle bundle = result(rowId, AppConstants.CONNECTION_TABLE);
        bundle.putInt("CONN_ID", rowId >= 0 ? (int) rowId : -1);
        return bundle;
    }

    /** The QoS result's values in the order of QOS_COLUMNS. */
    static Bundle insertQos(Object... values) {
        return result(DbHelper.insertRow(toRow(QOS_COLUMNS, values), AppConstants.QOS_TABLE_NAME, LOG_TAG), AppConstants.QOS_TABLE_NAME);
    }

    /**
     * Stores a QoS result under QosData's field names; without ICMP tests their figures are left
     * out. In the background the insert runs on the database executor.
     */
    static void insertQosData(final QosData data, boolean icmpTestEnabled, boolean inBackground) {
        final ContentValues row = new ContentValues();
        try {
            for (Field field : QosData.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || (!icmpTestEnabled && field.getName().startsWith("icmp"))) {
                    continue;
                }
                field.setAccessible(true);
                put(row, field.getName(), field.get(data));
            }
        } catch (IllegalAccessException e) {
            Logger.logError(LOG_TAG, "Could not read the QoS result.", e);
            return;
        }
        Runnable insert = new Runnable() {
            @Override
            public void run() {
                DbHelper.insertRow(row, AppConstants.QOS_TABLE_NAME, LOG_TAG);
            }
        };
        if (inBackground) {
            runInBackground(insert);
        } else {
            insert.run();
        }
    }

    /** A visible Wi-Fi network from the bundle's "BSSID", "SSID", "RSSI", "FREQUENCY" and "CAPABILITIES". */
    static Bundle insertWifiData(Bundle wifi, String location, long timestamp) {
        return result(DbHelper.insertRow(WifiScanValues.toContentValues(timestamp, wifi.getString("BSSID"), wifi.getString("SSID"),
                wifi.getInt("RSSI"), wifi.getInt("FREQUENCY"), location, wifi.getString("CAPABILITIES")),
                WifiScanValues.WIFI_TABLE_NAME, LOG_TAG), WifiScanValues.WIFI_TABLE_NAME);
    }

    static Bundle insertVideo(int qosIdStart, int qosIdEnd, int tv0, int tv1, int tv2, int tv3, long tv4, int tv5, int tv6, int tv7,
                              int tv8, long tv9, int tv10, String tv11, double tv12, String tv13, String tv14, String tv15,
                              int tv16, long tv17, long tv18, long tv19) {
        return result(DbHelper.insertRow(TestResultValues.buildContentValues(qosIdStart, qosIdEnd, tv0, tv1, tv2, tv3, tv4, tv5, tv6,
                tv7, tv8, tv9, tv10, tv11, tv12, tv13, tv14, tv15, tv16, tv17, tv18, tv19), TestResultValues.TABLE_NAME, LOG_TAG),
                TestResultValues.TABLE_NAME);
    }
}
