/*
 * Keeps one row per finished speed test in a local SQLite table. The row holds the time, starting
 * connection type, success flag, mean latency, and mean download and upload rates.
 */
package com.jalralin.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local statistics of the device's own speed tests: one row a test with its key figures.
 */
public class StatsDatabase extends SQLiteOpenHelper {

    public StatsDatabase(Context context) {
        // Schema version 1; SQLiteOpenHelper calls onCreate when the database file is first
        // opened.
        super(context, "p3stats.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE speedtests (id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp TEXT, connection TEXT,"
                + " success INTEGER, latency_avg REAL, download_avg INTEGER, upload_avg INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * synchronized so that inserts from several threads go in one at a time.
     */
    public synchronized void addSpeedtest(SpeedTestResult result) {
        ContentValues values = new ContentValues();
        values.put("timestamp", result.TestTimestamp);
        // Stored as "" when the start radio state was never recorded.
        values.put("connection", result.RadioInfoOnStart == null ? "" : result.RadioInfoOnStart.ConnectionType.name());
        // 1 only for EndState.Finish; every other end state stores 0.
        values.put("success", result.SpeedtestEndState == EndState.Finish ? 1 : 0);
        values.put("latency_avg", result.LatencyTest.RttAvg);
        values.put("download_avg", result.DownloadTest.ThroughputRateAvg);
        values.put("upload_avg", result.UploadTest.ThroughputRateAvg);
        getWritableDatabase().insert("speedtests", null, values);
    }
}
