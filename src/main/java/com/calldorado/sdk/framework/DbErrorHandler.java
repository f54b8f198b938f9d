/*
 * Tries to bring the local SQLite database back to a usable state after a classified error, then
 * reports the outcome. recover runs attemptRepair and hands its result to onRecoveryDone.
 * attemptRepair raises a persistent failure flag, closes and reopens the database, and takes steps
 * that depend on the error type: deleting the database and archive files, waiting on a lock, or
 * checking for read-only storage. It then verifies the tables and the integrity check before it
 * clears the flag. When the SDK is initialized and repair fails, a shutdown is posted to the
 * background executor.
 */
package com.calldorado.sdk.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

class DbErrorHandler
{
    private static final String logTag = "TNAT_DB_ErrorHandler";

    /**
     * Total wait in the DB_LOCKED case, polled in 125 ms sleeps, so about 24 sleeps.
     */
    private static final int LOCK_WAIT_MS = 3000;

    /**
     * Archive in the app files directory, deleted only when deleteTemps is called with withTemp
     * true.
     */
    private static final String TEMP_ZIP_NAME = "TEMPZIP.zip";

    /**
     * Returns true only for NOT_DB_ERROR, or when the database reopened, checkTables gave a
     * non-negative result and the integrity check passed. The failure flag is set first, so it
     * stays set on every false or thrown path.
     */
    private static boolean attemptRepair(Context context, DbErrorType errorType)
    {
        try
        {
            PrefsStore.setDbFailure(context, true);
            // Drops the shared handles and closes the helper before the first reopen, whose result
            // the cases below use or overwrite.
            resetDatabase();
            boolean dbOpen = DatabaseManager.openDatabase(false);

            switch(errorType)
            {
                // These errors are handled as corruption: the database and all archive files,
                // including the temp zip, are deleted, and the first open result is discarded in
                // favour of a fresh open.
                case DB_CANTOPEN:
                case DB_SQL_CONSTRAINT_EXCEPTION:
                case DB_DISK_IO_ERROR:
                case DB_DISK_MALFORMED:
                    Logger.logDebug(logTag, "DB error:"+errorType.name());
                    deleteTemps(context, true);
                    dbOpen = DatabaseManager.openDatabase(false);
                    break;
                case DB_DISK_FULL:
                    Logger.logDebug(logTag, "DB_DISK_FULL");
                    // Files are deleted only if the open failed or prepareDatabase returned false,
                    // and here the temp zip is kept.
                    if(!dbOpen || !DatabaseManager.prepareDatabase())
                    {
                        deleteTemps(context, false);
                        dbOpen = DatabaseManager.openDatabase(false);
                    }
                    break;
                case DB_LOCKED:
                    Logger.logDebug(logTag, "DB_LOCKED");
                    if(!dbOpen)
                    {
                        return false;
                    }
                    // The full LOCK_WAIT_MS is always waited once the open succeeded; afterwards
                    // the database is reset and repair fails if this thread still holds the lock.
                    SQLiteDatabase db = SdkState.getDatabase();
                    // Give the lock holder time to release the database
                    long endtime = System.currentTimeMillis() + LOCK_WAIT_MS;
                    while(System.currentTimeMillis() < endtime)
                    {
                        try
                        {
                            Thread.sleep(125);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    if(db.isDbLockedByCurrentThread())
                    {
                        Logger.logDebug(logTag, "DB is still locked");
                        resetDatabase();
                        return false;
                    }

                    break;
                case DB_READ_ONLY:
                    Logger.logDebug(logTag, "DB Disk is READ ONLY");
                    if(!dbOpen)
                    {
                        return false;
                    }
                    SQLiteDatabase readOnlyDb = SdkState.getDatabase();
                    // A handle that opened but reports read-only counts as failure; otherwise the
                    // common checks below decide.
                    if(readOnlyDb.isReadOnly())
                    {
                        return false;
                    }
                    break;
                case DB_SQL_EXCEPTION:
                    Logger.logDebug(logTag, "DB_SQL_EXCEPTION:"+errorType.name());
                    // Only a failed first open earns one more reset and reopen.
                    if(!dbOpen)
                    {
                        resetDatabase();
                        dbOpen = DatabaseManager.openDatabase(false);
                    }
                    break;
                case NOT_DB_ERROR:
                    // Undoes the flag set above and returns without checking the database at all.
                    PrefsStore.setDbFailure(context, false);
                    return true;
            }
            if(!dbOpen)
            {
                return false;
            }

            SQLiteDatabase db = SdkState.getDatabase();
            if(db == null)
            {
                return false;
            }

            // A negative result, such as DbHelper.RESULT_FAILURE (-1) or RESULT_UPGRADING (-2),
            // counts as failure.
            if(DbManager.checkTables(db) < 0)
            {
                return false;
            }
            if(!db.isDatabaseIntegrityOk())
            {
                return false;
            }


            // Reached only when every check has passed.
            PrefsStore.setDbFailure(context, false);

            return true;
        }
        catch(Exception e)
        {
            // Any exception from a repair step ends here with false, leaving the failure flag set.
            Logger.logError(logTag, "Error during auto repair of DB.", "");
            return false;
        }
    }

    /**
     * Entry point. The repair result is passed to onRecoveryDone before it is returned to the
     * caller.
     */
    protected static boolean recover(Context context, DbErrorType errorType)
    {
        boolean success = attemptRepair(context, errorType);
        onRecoveryDone(success);
        return success;
    }

    /**
     * Shutdown is posted asynchronously only when the SDK is initialized and repair failed.
     * Tracking is switched off after every recovery, successful or not.
     */
    private static void onRecoveryDone(boolean success)
    {
        Logger.logInfo(logTag, "DB recovery done: "+success);
        if(SdkState.isInitialized())
        {
            if(!success)
            {
                BackgroundExecutor.post(() ->
                {
                    ConnectionEvents.shutdown(false, true, true, true);
                });
            }
        }

        SdkState.setTrackingEnabled(false);
    }

    /**
     * After closeInstance the next DbHelper.getInstance builds a new helper. The 500 ms pause ends
     * early on interrupt, which is only printed.
     */
    private static void resetDatabase()
    {
        SdkState.setStatusHolder((DbHelper) null);
        SdkState.setDatabase(null);
        DbHelper.closeInstance();
        try
        {
            Thread.sleep(500);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * withTemp true passes the absolute path of TEMPZIP.zip to deleteArchiveFiles; false passes
     * null. A failed deletion is only logged.
     */
    private static void deleteTemps(Context context, boolean withTemp)
    {
        resetDatabase();
        UtilityFunctions.deleteTnDatabase(context);
        String zipPath = null;
        if (withTemp){
            zipPath = new File(context.getFilesDir()+ "/" + TEMP_ZIP_NAME).getAbsolutePath();
        }
        if(!UtilityFunctions.deleteArchiveFiles(context, zipPath))
        {
            Logger.logWarning(logTag, "Temps not deleted.");
        }
    }
}
