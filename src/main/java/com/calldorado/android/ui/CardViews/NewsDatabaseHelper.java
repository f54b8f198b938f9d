/*
 * Single shared SQLite helper for news stories. insertNews replaces the whole table with one
 * fetch's list, and getAllNews reads it back ordered by row id, which matches insertion order.
 */
package com.calldorado.android.ui.CardViews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The news card's cache: the stories of the last fetch (table tbl_news), in feed order.
 */
public class NewsDatabaseHelper extends SQLiteOpenHelper {
    private static NewsDatabaseHelper instance;

    private NewsDatabaseHelper(Context context) {
        super(context, "cdo_news.db", null, 1);
    }

    public static synchronized NewsDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity alive after that
            // activity closes.
            instance = new NewsDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps row ids rising even after the delete in insertNews, so ordering by
        // _id keeps feed order across refreshes.
        db.execSQL("CREATE TABLE tbl_news (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, description TEXT, date TEXT, link TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertNews(List<NewsItem> news) {
        SQLiteDatabase db = getWritableDatabase();
        // Old stories are dropped first, so an empty list leaves the table empty.
        db.delete("tbl_news", null, null);
        for (NewsItem item : news) {
            ContentValues values = new ContentValues();
            values.put("title", item.title);
            values.put("description", item.description);
            values.put("date", item.date);
            values.put("link", item.link);
            db.insert("tbl_news", null, values);
        }
    }

    public List<NewsItem> getAllNews() {
        List<NewsItem> news = new ArrayList<>();
        // The try-with-resources closes the cursor even when reading a row throws.
        try (Cursor cursor = getReadableDatabase().query("tbl_news", new String[]{"title", "description", "date", "link"},
                null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                // Indices 0 to 3 follow the projection array above, so its order and this
                // constructor's argument order must stay in step.
                news.add(new NewsItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return news;
    }
}
