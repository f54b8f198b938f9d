package com.calldorado.sdk.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the framework's database ("TNData") through DbHelper and hands it to SdkState, and keeps
 * the time of the last connection recorded in it.
 */
final class DatabaseManager {

    private static final String LOG_TAG = "TNAT_DB_Manager";
    private static volatile long lastConnectionTime;

    private DatabaseManager() {
    }

    /** Opens the database and stores it in SdkState; logError logs a failure as an error, else as a warning. */
    static boolean openDatabase(boolean logError) {
        try {
            DbHelper helper = DbHelper.getInstance(SdkState.getContext());
            SdkState.setStatusHolder(helper);
            SdkState.setDatabase(helper.getWritableDatabase());
            return true;
        } catch (Exception e) {
            if (logError) {
                Logger.logError(LOG_TAG, "Could not open the database.", e);
            } else {
                Logger.logWarning(LOG_TAG, "Could not open the database: " + e.getMessage());
            }
            SdkState.setDatabase(null);
            return false;
        }
    }

    /** Opens the database anew and checks that its tables are there. */
    static boolean prepareDatabase() {
        if (!openDatabase(true)) {
            return false;
        }
        SQLiteDatabase db = SdkState.getDatabase();
        return db != null && DbManager.checkTables(db) > 0;
    }

    static void recordConnectionTime(long time) {
        lastConnectionTime = time;
    }

    /** Whether the database file has reached the settings' hard size limit, so no more rows go into the table. */
    static boolean isFull(String table) {
        Context context = SdkState.getContext();
        return context != null && context.getDatabasePath(AppConstants.DB_TABLE_NAME).length()
                >= SdkState.getSettings().hardFileSizeLimitation;
    }
}
