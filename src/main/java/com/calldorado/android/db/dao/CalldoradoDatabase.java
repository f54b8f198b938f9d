/*
 * Opens one SQLite database file at schema version 1 through a shared helper and writes rows into
 * its three tables. onCreate builds the tables the first time the file is created. Each insert
 * overload maps one model's fields to columns and writes through getWritableDatabase.
 * Re-engagements and their clients are keyed by their text id, and inserting an existing id
 * replaces that row; events get an autoincrement key, so each insert adds a row. Start and end
 * dates are stored as epoch milliseconds, or null when absent.
 */
package com.calldorado.android.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calldorado.data.ReEngagement;

/**
 * The SDK's own store of re-engagements: the re-engagements, their clients as the server gave
 * them, and the events of each (calls after which one was used).
 */
public class CalldoradoDatabase extends SQLiteOpenHelper {
    private static CalldoradoDatabase instance;

    private CalldoradoDatabase(Context context) {
        super(context, "calldorado.db", null, 1);
    }

    public static synchronized CalldoradoDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the singleton does not keep the caller's
            // activity.
            instance = new CalldoradoDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE reengagements (id TEXT PRIMARY KEY, name TEXT, type TEXT, message TEXT, url TEXT, start INTEGER, end INTEGER, banner BLOB)");
        db.execSQL("CREATE TABLE reengagement_clients (id TEXT PRIMARY KEY, label TEXT, description TEXT, type INTEGER, start INTEGER, end INTEGER, payload BLOB)");
        // Event booleans go into INTEGER columns as 1 or 0; enums are stored by name, and the date
        // is kept as the text already formatted by the caller.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, spam INTEGER, ad_personalization INTEGER, in_contacts INTEGER, source TEXT, date TEXT, reengagement_id TEXT, extra TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insert(ReEngagement reEngagement) {
        ContentValues values = new ContentValues();
        values.put("id", reEngagement.getId());
        values.put("name", reEngagement.getName());
        // getType() must not be null here, because name() is called on it.
        values.put("type", reEngagement.getType().name());
        values.put("message", reEngagement.getMessage());
        values.put("url", reEngagement.getUrl());
        values.put("start", reEngagement.getStartDate() != null ? reEngagement.getStartDate().getTime() : null);
        values.put("end", reEngagement.getEndDate() != null ? reEngagement.getEndDate().getTime() : null);
        values.put("banner", reEngagement.getBanner());
        // CONFLICT_REPLACE deletes any row with the same id and then inserts this one; the return
        // value is the new row id, or -1 on failure.
        return getWritableDatabase().insertWithOnConflict("reengagements", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public long insert(ReEngagementClient client) {
        ContentValues values = new ContentValues();
        values.put("id", client.clientId);
        values.put("label", client.label);
        values.put("description", client.description);
        values.put("type", client.type);
        values.put("start", client.startDate != null ? client.startDate.getTime() : null);
        values.put("end", client.endDate != null ? client.endDate.getTime() : null);
        values.put("payload", client.payload);
        return getWritableDatabase().insertWithOnConflict("reengagement_clients", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public long insert(EventModel event) {
        ContentValues values = new ContentValues();
        values.put("type", event.type.name());
        values.put("spam", event.spam);
        values.put("ad_personalization", event.adPersonalization);
        values.put("in_contacts", event.inContacts);
        values.put("source", event.source.name());
        values.put("date", event.date);
        values.put("reengagement_id", event.reEngagementId);
        values.put("extra", event.extra);
        // A plain insert returns -1 on failure instead of throwing; the event's type and source
        // must not be null, because their names are taken.
        return getWritableDatabase().insert("events", null, values);
    }
}
