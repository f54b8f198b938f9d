/*
 * Keeps analytics events and four active-user timestamps in a local SQLite database reached
 * through one process-wide instance. Events are added one at a time by insertEvent, read back by
 * getEvents in batches bounded by row count and byte size, and removed by deleteEvents, which
 * matches the batch's values against _id. The active_users table holds a single row with id 1,
 * seeded with zeros and then read and written one column at a time. Every public operation closes
 * the database when done, so the next call reopens it.
 */
package com.calldorado.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.calldorado.android.Logger;
import com.calldorado.android.ui.debugDialogItems.EventCount;

import java.util.ArrayList;
import java.util.List;

public class StatsDatabaseHelper extends SQLiteOpenHelper {
	private static final String logTag = "mDK";
	private static StatsDatabaseHelper        instance      = null;
	/**
	 * Gives each distinct event name with how many rows carry it; getCountedEvents reads the name
	 * from column 0 and the count from column 1.
	 */
	private              String               countedEvents = "select distinct(event), count(event) from events group by event";
	private StatsDatabaseHelper(Context context) {
		super(context, "stats.db", null, 1);
	}

	public static synchronized StatsDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (StatsDatabaseHelper.class) {
				if (instance == null) {
					instance = new StatsDatabaseHelper(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table events(_id integer primary key autoincrement, " +
				"event text not null, timestamp integer, ad_unit text, cdo_version text);");
		db.execSQL("create table active_users(_id integer primary key, " +
				"daily_active integer, monthly_active integer, daily_inactive integer, monthly_inactive integer);");

		boolean flag = false;
		Cursor cursor = null;

		try {
			cursor = db.rawQuery("Select * from active_users where _id = 1", null);
			if(cursor != null) {
				if (cursor.getCount() > 0) {
					flag = true;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			Logger.error(logTag, e.toString());
		} finally {
			if(cursor != null)
				cursor.close();
		}

		if(flag) {
			Logger.info(logTag, "Column exists already, returning");
			return;
		}

		Logger.info(logTag, "Creating one column with 0 data");
		// The first insert into the empty table gets _id 1, the row that every timestamp read and
		// update targets.
		ContentValues values = new ContentValues();
		values.put("daily_active", 0);
		values.put("monthly_active", 0);
		values.put("daily_inactive", 0);
		values.put("monthly_inactive", 0);

		if(db != null) {
			try {
				db.insert("active_users", null, values);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(logTag, e.toString());
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	public final void setActiveUserTimestamp(int type, long timestamp){
		ContentValues values = new ContentValues();
		// Types 0 to 3 pick daily_active, monthly_active, daily_inactive and monthly_inactive; any
		// other type leaves values empty, so no column is written.
		switch(type){
			case 0:
				values.put("daily_active", timestamp);
				break;
			case 1:
				values.put("monthly_active", timestamp);
				break;
			case 2:
				values.put("daily_inactive", timestamp);
				break;
			case 3:
				values.put("monthly_inactive", timestamp);
				break;
			default:
				Logger.warn(logTag, "no type value for active user timestamp");
		}

		try {
			// Only the seeded row 1 is changed; close() then shuts the shared database, so each
			// call opens it anew.
			getWritableDatabase().update("active_users", values, "_id IN (1)",null);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(logTag, e.toString());
		} finally {
			close();
		}
	}

	/**
	 * Uses the same 0 to 3 column mapping as setActiveUserTimestamp and returns 0 if the column
	 * was never set after seeding, or if opening, querying or reading fails, since timestamp
	 * starts at 0 and each step's exception is caught.
	 */
	public final long getActiveUserTimestamp(int type){
		Cursor      cursor = null;
		String      key    = null;
		switch(type){
			case 0:
				key = "daily_active";
				break;
			case 1:
				key = "monthly_active";
				break;
			case 2:
				key = "daily_inactive";
				break;
			case 3:
				key = "monthly_inactive";
				break;
			default:
				Logger.warn(logTag, "no type value for active user timestamp");
		}

		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(logTag, e.toString());
		}

		try {
			cursor = db.rawQuery("select " + key + " from active_users where _id = 1", null);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(logTag, e.toString());
		}

		long timestamp = 0L;
		try{
			cursor.moveToFirst();
			timestamp = cursor.getLong(0);
		} catch (Exception e){
			e.printStackTrace();
			Logger.error(logTag, e.toString());
		} finally {
			if(cursor != null) {
				cursor.close();
				close();
			}
		}

		return timestamp;
	}

	/**
	 * Returns the new row id from SQLite, or -1 when the insert fails; the model's own rowId is
	 * not written, so the table assigns the id.
	 */
	public final long insertEvent(StatModel model) {

		ContentValues values = new ContentValues();

		values.put("event", model.getEvent());
		values.put("timestamp", model.getTimestamp());
		values.put("ad_unit", model.getAdUnit());
		values.put("cdo_version", model.getCdoVersion());

		try {
			return getWritableDatabase().insert("events", null, values);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(logTag, e.toString());
		} finally {
			close();
		}

		return -1L;
	}
	
	public final void deleteEvents(EventBatch batch) {
		
		try {

			// A batch whose getTimestamps holds 3, 4 and 7 gives "_id IN (3,4,7)", deleting
			// exactly those rows.
			String sqlOnClause = "_id IN (" + TextUtils.join(",", batch.getTimestamps()) + ")";
			
			int result = getWritableDatabase().delete("events", sqlOnClause, null);
			Logger.debug(logTag, "rowsDeleted = " + result);
			
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(logTag, e.toString());
		} finally {
			close();
		}
	}


	/**
	 * Returns an empty batch when nothing qualifies or any step fails, since the batch exists
	 * before the loop and errors are only logged.
	 */
	public final EventBatch getEvents(long byteslimit, int eventslimit) {

		Cursor cursor = null;

		String rawQuery = "select _id, event, timestamp, ad_unit, cdo_version from events limit " + eventslimit;
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(logTag, e.toString());
		}
		try {
			cursor = db.rawQuery(rawQuery, null);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(logTag, e.toString());
		}

		EventBatch eventBatch = new EventBatch();
		try {
			int              bytes         = 0;
			String startVersion = null;

			Logger.info(logTag, "byteslimit = " + byteslimit);
			// Only events with the first row's SDK version are batched, within the byte limit
			while ((cursor.moveToNext()) && (bytes < byteslimit)) {
				// If the first row's version is null, startVersion stays null and is taken again
				// from the next row; rows with a null version are never added.
				if(startVersion == null) {
					startVersion = cursor.getString(4);
				}
				StatModel model = new StatModel(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3), cursor.getString(4));
				Logger.info(logTag, "Statmodel = " + model.toString());
				// The byte count is added before the checks, so rows skipped for another version
				// still use up budget. With byteslimit 300 and 120-byte rows, rows one and two are
				// added (120, 240), row three reaches 360 and is left out, and the loop stops.
				bytes += model.toString().getBytes().length;
				if(bytes < byteslimit && model.getCdoVersion() != null && model.getCdoVersion().equals(startVersion)) {
					eventBatch.add(model);
				}
			}

			Logger.info(logTag, eventBatch.toString());
		} catch (Exception e){
			e.printStackTrace();
			Logger.error(logTag, e.toString());
		} finally {
			if(cursor != null) {
				cursor.close();
				close();
			}
		}

		return eventBatch;
	}

	/**
	 * Returns one EventCount per distinct event, with the count read as text; the list is empty
	 * when the table is empty or reading fails.
	 */
	public final List<EventCount> getCountedEvents() {
		Logger.info(logTag, "testGetCountedEvents");
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(logTag, e.toString());
		}
		try {
			cursor = db.rawQuery(countedEvents, null);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(logTag, e.toString());
		}

		List<EventCount> eventList = new ArrayList<>();
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {

					eventList.add(new EventCount(cursor.getString(0), cursor.getString(1)));
					Logger.info(logTag, "cursor.getString(0) = " + cursor.getString(0));
					Logger.info(logTag, "cursor.getString(1) = " + cursor.getString(1));

				} while (cursor.moveToNext());
			}
		} catch (Exception e){
			e.printStackTrace();
			Logger.error(logTag, e.toString());
		} finally {
			if(cursor != null) {
				cursor.close();
				close();
			}
		}
		return eventList;
	}
}
