/*
 * Stores records as Gson JSON in SQLite. onCreate makes one table per RecordType, named after the
 * constant, and insertRecord appends a row stamped with the current time in milliseconds to the
 * table of the given type.
 */
package com.jalralin.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

/**
 * The SDK's record store: one table for each {@link RecordType}, each record kept as JSON with the
 * time it was stored.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    static final String DATABASE_NAME = "p3insight.db";

    private final Gson gson = new Gson();

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (RecordType type : RecordType.values()) {
            // Table names come from the enum names, so renaming a RecordType constant points
            // inserts at a table that does not exist.
            db.execSQL("CREATE TABLE " + type.name() + " (id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER, record TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insertRecord(RecordType type, Object record) {
        ContentValues values = new ContentValues();
        values.put("timestamp", System.currentTimeMillis());
        values.put("record", gson.toJson(record));
        getWritableDatabase().insert(type.name(), null, values);
    }
}
