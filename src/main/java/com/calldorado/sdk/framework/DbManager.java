package com.calldorado.sdk.framework;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Reads and clears the framework's database tables. */
final class DbManager {

    private static volatile boolean exportInProgress;
    private static volatile long softFileSizeLimit;
    private static volatile long hardFileSizeLimit;

    private DbManager() {
    }

    /** The number of the framework's tables in the database, or DbHelper.RESULT_FAILURE when it cannot be read. */
    static int checkTables(SQLiteDatabase db) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name LIKE 'TNAT_DBTABLE_%'", null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /** True when the database file exists. */
    static boolean isTableReady(Context context, String databaseName) {
        return context.getDatabasePath(databaseName).exists();
    }

    static Cursor query(SQLiteDatabase db, String table) {
        return db.query(table, null, null, null, null, null, null);
    }

    static Cursor queryPage(SQLiteDatabase db, String table, int offset, int limit) {
        return db.query(table, null, null, null, null, null, "ID", offset + "," + limit);
    }

    static int count(SQLiteDatabase db, String table) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The highest row id of the table, 0 when it is empty. */
    static int queryConnectionId(SQLiteDatabase db, String table) {
        try (Cursor c = db.rawQuery("SELECT MAX(ID) FROM " + table, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** The cursor's rows as text, the column names first; the cursor is read from its start. */
    static String[][] toStringRows(Cursor c) {
        if (c == null) {
            return new String[0][];
        }
        String[][] rows = new String[c.getCount() + 1][];
        rows[0] = c.getColumnNames();
        int row = 1;
        c.moveToPosition(-1);
        while (c.moveToNext()) {
            String[] values = new String[c.getColumnCount()];
            for (int i = 0; i < values.length; i++) {
                values[i] = c.getString(i);
            }
            rows[row++] = values;
        }
        return rows;
    }

    /** Empties the framework's tables; with vacuum the file is compacted too. */
    static void clearDatabase(SQLiteDatabase db, boolean vacuum) {
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'TNAT_DBTABLE_%'", null)) {
            while (c.moveToNext()) {
                db.delete(c.getString(0), null, null);
            }
        }
        if (vacuum) {
            db.execSQL("VACUUM");
        }
    }

    static void setExportInProgress(boolean inProgress) {
        exportInProgress = inProgress;
    }

    static boolean isExportInProgress() {
        return exportInProgress;
    }

    static void setSoftFileSizeLimit(long limit) {
        softFileSizeLimit = limit;
    }

    static void setHardFileSizeLimit(long limit) {
        hardFileSizeLimit = limit;
    }
}
