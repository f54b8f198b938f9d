/*
 * Stores one row per messenger package, together with a click counter, in the appsdata table of
 * the messengerdb SQLite database. getInstance hands out one shared helper, onCreate defines the
 * table, and onUpgrade rebuilds the table while carrying its rows over. loadApps, saveApps and
 * getTotalCounter read or write the table through a helper passed in as a parameter. loadApps also
 * stores the sum of all counters in AppUsage's static total.
 */
package messenger.chat.social.messenger.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import messenger.chat.social.messenger.Models.AppUsage;

public class AppsDatabase extends SQLiteOpenHelper
{
	  private static AppsDatabase  instance;
	  public static AppsDatabase getInstance(Context context) {
	        // The first caller's context builds the helper and later contexts are ignored;
	        // PackageReceiver passes the application context.
	        if (instance == null) {
	            instance = new AppsDatabase(context);
	        }
	        return instance;
	    }

	  public AppsDatabase(Context context)
    {
        // Version 2; opening a database stored at a lower version runs onUpgrade.
        super(context, "messengerdb", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // PackageName is UNIQUE, so inserting the same name a second time fails, and insert
        // reports that failure by returning -1 instead of throwing.
        db.execSQL("CREATE TABLE appsdata (_id INTEGER PRIMARY KEY AUTOINCREMENT, PackageName VARCHAR(255) UNIQUE, counter INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Every row is copied into memory, highest counter first, before the table is dropped. The
        // table is then recreated with the same schema and the rows are reinserted, so names and
        // counters survive while _id values are reassigned in counter order.
        ArrayList<Object> apps = new ArrayList<Object>();

        Cursor cursor = db.query("appsdata", new String[]{"PackageName", "counter"}, null, null, null, null, "counter DESC");
        if (cursor != null && cursor.getCount() > 0)
        {
            while (cursor.moveToNext())
            {
                AppUsage appInfo = new AppUsage();
                appInfo.setPackageName(cursor.getString(cursor.getColumnIndex("PackageName")));
                appInfo.setClick_counter(cursor.getInt(cursor.getColumnIndex("counter")));
                apps.add(appInfo);
            }
        }
        
        if (cursor != null)
        {
           cursor.close();;
        }
        db.execSQL("DROP TABLE appsdata");
        db.execSQL("CREATE TABLE appsdata (_id INTEGER PRIMARY KEY AUTOINCREMENT, PackageName VARCHAR(255) UNIQUE, counter INTEGER);");
        // One ContentValues object is reused; each pass overwrites both keys before inserting, so
        // no value carries over from the previous row.
        ContentValues initialValues = new ContentValues();
        //add old values	
        for (int i = 0; i < apps.size(); i++)
        {
            if (apps.get(i) instanceof AppUsage)
            {
                AppUsage appObj = (AppUsage) apps.get(i);
                initialValues.put("PackageName", appObj.getPackageName());
                initialValues.put("counter", appObj.getClick_counter());
                db.insert("appsdata", null, initialValues);
            }
        }
       
    }
    
    /**
     * Reads every row into an AppUsage, highest counter first, and sums the counters on the way.
     * For example, counters 5, 3 and 0 give a list in that order and a total of 8. An empty table
     * gives an empty list and a total of 0. The database comes from the apps parameter, not from
     * this helper.
     */
    public ArrayList<Object> loadApps(AppsDatabase apps)
    {
        int totalCounter = 0;
        SQLiteDatabase db = apps.getReadableDatabase();
        ArrayList<Object> apps1 = new ArrayList<Object>();
        Cursor cursor = db.query("appsdata", new String[]{"PackageName", "counter"}, null, null, null, null, "counter DESC");
        if (cursor != null && cursor.getCount() > 0)
        {
            while (cursor.moveToNext())
            {
                AppUsage appInfo = new AppUsage();
                appInfo.setPackageName(cursor.getString(cursor.getColumnIndex("PackageName")));
                appInfo.setClick_counter(cursor.getInt(cursor.getColumnIndex("counter")));
                totalCounter = totalCounter + appInfo.getClick_counter();
                apps1.add(appInfo);
            }
        }
        // The total is set even when the table is empty, so the static value is reset to 0 rather
        // than left from an earlier call.
        AppUsage.setTotal_click_counter(totalCounter);
        if (cursor != null)
        {
           cursor.close();;
        }
        return apps1;
    }

    /**
     * Uses plain inserts, so a package already in the table is rejected by the UNIQUE constraint
     * and keeps its stored counter; entries that are not AppUsage are skipped.
     */
    public void saveApps(AppsDatabase apps, ArrayList<Object> appLst)
    {
        SQLiteDatabase db = apps.getWritableDatabase();
        ContentValues initialValues = new ContentValues();
        for (int i = 0; i < appLst.size(); i++)
        {
            if (appLst.get(i) instanceof AppUsage)
            {
                AppUsage appObj = (AppUsage) appLst.get(i);
                initialValues.put("PackageName", appObj.getPackageName());
                initialValues.put("counter", appObj.getClick_counter());
                db.insert("appsdata", null, initialValues);
            }
        }
       
    }
    /**
     * Computes the same sum as loadApps without building the list or changing AppUsage's static
     * total.
     */
    public int getTotalCounter(AppsDatabase apps)
    {
        int totalCounter = 0;
        SQLiteDatabase db = apps.getReadableDatabase();
        Cursor cursor = db.query("appsdata", new String[]{"counter"}, null, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0)
        {
            while (cursor.moveToNext())
            {
                totalCounter = totalCounter + cursor.getInt(cursor.getColumnIndex("counter"));
            }
        }
         
         if (cursor != null)
         {
            cursor.close();;
         }
        return totalCounter;
    }
}
