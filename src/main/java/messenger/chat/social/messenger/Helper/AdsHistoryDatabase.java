/*
 * Keeps a short history of clicked ads in a SQLite table and caps its size by trimming the oldest
 * row after each insert. recordClick inserts, trims and then logs every remaining row through
 * queryAll, and getAdCount reports the current row count.
 */
package messenger.chat.social.messenger.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AdsHistoryDatabase extends SQLiteOpenHelper {

    public AdsHistoryDatabase(Context context) {
        super(context, "Adshistory.db", null, 1);
    }

    public void recordClick(String adName, String adId, String ads_type) {
        Log.e("last_clicked_now",adName+":"+adId);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("NAME", adName);
        cv.put("AD_ID", adId);
        cv.put("ADS_TYPE", ads_type);
        db.insert("ads_table",null,cv);
        long count=DatabaseUtils.queryNumEntries(db, "ads_table");
        Log.e("last_clicked_count",count+"");
        // Each insert removes at most one row, the one with the smallest ID, so the table settles
        // at 10 rows; for example, the 11th click makes the count 11, deletes ID 1 and leaves 10.
        if (count>10)
        db.execSQL("DELETE FROM ads_table WHERE ID = (SELECT MIN(ID) FROM ads_table)");
        db.close();
        // Reopens the database through queryAll after the close above, then walks the cursor
        // backwards from its last row, so row number 1 in the log is the last row the query
        // returned.
        Cursor c=queryAll();
        int p=0;
        c.moveToLast();
        while(!c.isBeforeFirst()){
            p++;
            Log.e("last_clicked"+p,c.getString(c.getColumnIndex("AD_ID"))+":"+c.getString(c.getColumnIndex("NAME")));
            c.moveToPrevious();
        }
        c.close();


    }

    public Cursor queryAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor=db.rawQuery("select * from ads_table", null);
        return cursor;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table ads_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,NAME TEXT,AD_ID TEXT,ADS_TYPE TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards all click history and starts again with an empty table.
        db.execSQL("DROP TABLE IF EXISTS ads_table");
        onCreate(db);
    }

    public long getAdCount() {
        SQLiteDatabase db = this.getWritableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, "ads_table");
        return count;
    }
}
