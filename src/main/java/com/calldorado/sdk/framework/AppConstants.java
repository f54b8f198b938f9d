/*
 * Names the tables of the framework database and creates them. createTables builds four tables,
 * each with an autoincrement ID: the video table with its QoS start and end id columns and TV0 to
 * TV19, the Wi-Fi scan table, the connection table from InsertDataHelper's column list, and the
 * QoS table.
 */
package com.calldorado.sdk.framework;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The framework's database ("TNData") and its tables: the video results (TestResultValues), the visible
 * Wi-Fi networks (WifiScanValues), and the connections and QoS results that InsertDataHelper writes (the
 * QoS table holds both insertQos's columns and QosData's fields).
 */
final class AppConstants {

    static final String DB_TABLE_NAME = "TNData";
    static final String CONNECTION_TABLE = "TNAT_DBTABLE_Connection";
    static final String DEVICE_TABLE = "TNAT_DBTABLE_Device";
    static final String QOS_TABLE_NAME = "TNAT_DBTABLE_QoS";
    /**
     * SECONDARY, TERTIARY and QUATERNARY are other names for the QoS, video and Wi-Fi table names.
     */
    static final String SECONDARY_TABLE = QOS_TABLE_NAME;
    static final String TERTIARY_TABLE = TestResultValues.TABLE_NAME;
    static final String QUATERNARY_TABLE = WifiScanValues.WIFI_TABLE_NAME;

    private AppConstants() {
    }

    static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TestResultValues.TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TestResultValues.COLUMN_QOS_ID_START + " INTEGER, " + TestResultValues.COLUMN_QOS_ID_END + " INTEGER, "
                + "TV0 INTEGER, TV1 INTEGER, TV2 INTEGER, TV3 INTEGER, TV4 INTEGER, TV5 INTEGER, TV6 INTEGER, TV7 INTEGER, "
                + "TV8 INTEGER, TV9 INTEGER, TV10 INTEGER, TV11 TEXT, TV12 REAL, TV13 TEXT, TV14 TEXT, TV15 TEXT, "
                + "TV16 INTEGER, TV17 INTEGER, TV18 INTEGER, TV19 INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + WifiScanValues.WIFI_TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "TIMESTAMP INTEGER, BSSID TEXT, SSID TEXT, RSSI INTEGER, FREQUENCY INTEGER, LOCATION TEXT, CAPABILITIES TEXT)");
        // The connection and QoS column lists carry no types, so SQLite gives those columns no
        // declared type and stores each value as given.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CONNECTION_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + String.join(", ", InsertDataHelper.CONNECTION_COLUMNS) + ")");
        StringBuilder qosColumns = new StringBuilder(String.join(", ", InsertDataHelper.QOS_COLUMNS));
        // Each non-static field of QosData becomes a column named after the field, after the
        // InsertDataHelper columns; a field named like one of those columns would make the CREATE
        // fail on a duplicate column.
        for (Field field : QosData.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                qosColumns.append(", ").append(field.getName());
            }
        }
        // IF NOT EXISTS leaves an existing table as it is, so adding a QosData field adds no
        // column to a database already created.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + QOS_TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " + qosColumns + ")");
    }
}
