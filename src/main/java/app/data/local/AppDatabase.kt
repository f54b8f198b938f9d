/*
 * Keeps two SQLite tables: launcher packages keyed by name with a usage count, and a log of shown
 * icon-ad ids in insertion order. The DAOs are created fresh on each call and hold only the
 * helper, so their queries go through the helper's cached readable or writable database. The
 * icon-ad log can be trimmed from its oldest end with deleteOldest.
 */
package app.data.local

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.data.model.AppUsageItem
import app.data.model.IconAdEntry

/**
 * The launcher packages with their usage counts, and the icon ads already shown.
 */
class AppDatabase(context: Context) : SQLiteOpenHelper(context, "messenger_home.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // The package name is the primary key, so each package has at most one row.
        db.execSQL("CREATE TABLE packages (packageName TEXT PRIMARY KEY, usedCount INTEGER NOT NULL)")
        // The autoincrement id records insertion order, which getAll and deleteOldest rely on.
        db.execSQL("CREATE TABLE icon_ads (id INTEGER PRIMARY KEY AUTOINCREMENT, adId TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun packageDao() = PackageDao(this)

    fun iconAdDao() = IconAdDao(this)

    class PackageDao(private val helper: AppDatabase) {
        fun insert(item: AppUsageItem) {
            val values = ContentValues()
            values.put("packageName", item.packageName)
            values.put("usedCount", item.usedCount)
            // CONFLICT_REPLACE turns an insert for a known package into a replacement of its row;
            // inserting com.discord with count 5 after count 3 leaves one row with 5.
            helper.writableDatabase.insertWithOnConflict("packages", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }

        fun insertAll(items: List<AppUsageItem>) = items.forEach { insert(it) }

        fun getAll(): List<AppUsageItem> =
            helper.readableDatabase.rawQuery("SELECT packageName, usedCount FROM packages", null).use { c ->
                val list = ArrayList<AppUsageItem>()
                // There is no ORDER BY, so rows come back in no set order.
                while (c.moveToNext()) list.add(AppUsageItem(c.getString(0), c.getInt(1)))
                list
            }

        fun getCount(): Int =
            helper.readableDatabase.rawQuery("SELECT COUNT(*) FROM packages", null).use { c ->
                if (c.moveToFirst()) c.getInt(0) else 0
            }
    }

    class IconAdDao(private val helper: AppDatabase) {
        fun insert(entry: IconAdEntry) {
            val values = ContentValues()
            values.put("adId", entry.adId)
            helper.writableDatabase.insert("icon_ads", null, values)
        }

        fun getAll(): List<IconAdEntry> =
            helper.readableDatabase.rawQuery("SELECT adId FROM icon_ads ORDER BY id", null).use { c ->
                val list = ArrayList<IconAdEntry>()
                while (c.moveToNext()) list.add(IconAdEntry(c.getString(0)))
                list
            }

        fun getCount(): Int =
            helper.readableDatabase.rawQuery("SELECT COUNT(*) FROM icon_ads", null).use { c ->
                if (c.moveToFirst()) c.getInt(0) else 0
            }

        fun deleteOldest() {
            // Removes the row with the smallest id, the oldest icon ad still logged; on an empty
            // table nothing is deleted.
            helper.writableDatabase.execSQL("DELETE FROM icon_ads WHERE id = (SELECT MIN(id) FROM icon_ads)")
        }
    }
}
