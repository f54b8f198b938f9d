/*
 * Keeps one SQLiteOpenHelper for the database "TNData", whose schema version is
 * SdkSettings.getMinApiLevel(). Tables are created on first open and reset on any version change.
 * insertRow serialises writes under writeLock. When the stored version differs or an upgrade is
 * running, insertRow starts a background upgrade instead of writing. That upgrade shuts connection
 * events down, drops the helper, prepares the database again and restarts events on success. Two
 * volatile flags make startUpgrade skip new upgrades while one runs or after one has succeeded.
 */
package com.calldorado.sdk.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DbHelper extends SQLiteOpenHelper
{
    private static DbHelper instance;

    private static final String logTag = "TNAT_DB_Helper";

    /**
     * Guards lazy creation in getInstance.
     */
    static Object instanceLock = new Object();
    /**
     * Serialises insertRow calls, so startUpgrade is not entered twice at once from that path.
     */
    static Object writeLock = new Object();
    protected static final int RESULT_FAILURE = -1;
    /**
     * Returned by insertRow when it starts or finds an upgrade. Also compared against the
     * checkTables result, like RESULT_FAILURE.
     */
    protected static final int RESULT_UPGRADING = -2;
    /**
     * Volatile because the background upgrade task writes both flags and caller threads read them.
     */
    private static volatile boolean isUpgrading = false;
    private static volatile boolean upgradeSucceeded = false;

    private DbHelper(Context context)
    {
        // SQLiteOpenHelper compares this version with the stored one on open and calls onUpgrade
        // or onDowngrade on a mismatch.
        super(context, "TNData", null, SdkSettings.getMinApiLevel());
    }

    /**
     * Posts the upgrade and returns at once. On exception, isUpgrading is cleared but
     * upgradeSucceeded stays false, so a later insert can start another attempt.
     */
    protected static void startUpgrade()
    {
        if(isUpgrading || upgradeSucceeded)
        {
            return;
        }
        isUpgrading = true;
        BackgroundExecutor.post(()->
                {
                    try
                    {
                        ConnectionEvents.shutdown(false, false,
                                false, true);
                        SdkState.setStatusHolder((DbHelper) null);
                        SdkState.setDatabase(null);
                        closeInstance();
                        upgradeSucceeded = DatabaseManager.prepareDatabase();
                        // Cleared before the events restart, so inserts during the restart are no
                        // longer refused as upgrading.
                        isUpgrading = false;
                        if(upgradeSucceeded)
                        {
                            ConnectionEvents.start(false);
                        }
                        Logger.logInfo(logTag, "DB UPGRADE COMPLETED WITH RESULT: " + upgradeSucceeded);
                    }
                    catch(Exception e)
                    {
                        Logger.logError(logTag, "DB UPGRADE FAILED.", e);
                        isUpgrading = false;
                    }
                });
    }

    /**
     * Returns the new row id, RESULT_UPGRADING (-2) when an upgrade is started or running, and -1
     * for no database, a table problem or an exception. Example: stored version 3 with min API
     * level 4 starts the upgrade and returns -2 without inserting.
     */
    static long insertRow(ContentValues values, String tableName, String sourceTag)
    {
        long rowId = -1;

        synchronized(writeLock)
        {
            try
            {
                SQLiteDatabase db = SdkState.getDatabase();
                if(db == null)
                {
                    return rowId;
                }
                if(db.getVersion() != SdkSettings.getMinApiLevel() || isUpgrading)
                {
                    startUpgrade();
                    return RESULT_UPGRADING;
                }
                int tableCount = DbManager.checkTables(db);
                if(tableCount == RESULT_UPGRADING || tableCount == RESULT_FAILURE)
                {
                    Logger.logWarning(sourceTag, "Error during obtaining DB tables! isEmpty = " + tableCount);
                    return rowId;
                }

                // insertOrThrow reports failure by throwing SQLException, which is caught below
                // with rowId still -1.
                rowId = db.insertOrThrow(tableName, null, values);
                if(rowId == -1)
                {
                    Logger.logWarning(sourceTag, "Error inserting row in DB table - (db.insertOrThrow)");
                }
            }
            catch(SQLException e)
            {
                Logger.logError(sourceTag, "Exception during inserting row in DB table1 " + sourceTag, e);
            }
            catch(Exception e)
            {
                Logger.logError(sourceTag, "Exception during inserting row in DB table2 " + sourceTag, e);
            }

            return rowId;
        }
    }

    /**
     * Wraps the application context, so the singleton does not keep the caller's context alive.
     */
    protected static DbHelper getInstance(Context context)
    {
        synchronized(instanceLock)
        {
            if(instance == null)
            {
                instance = new DbHelper(context.getApplicationContext());
            }

            return instance;
        }
    }

    /**
     * Returns false only if close throws, and the instance then stays set.
     */
    protected static boolean closeInstance()
    {
        try
        {
            if(instance != null)
            {
                instance.close();
                instance = null;
            }
            return true;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return false;
        }
    }

    public void onCreate(SQLiteDatabase db)
    {
        // Invoked by SQLiteOpenHelper when the database has no schema yet.
        AppConstants.createTables(db);
    }

    /**
     * Downgrade and upgrade both reset the tables. Errors are logged and swallowed so that opening
     * continues.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Logger.logInfo(logTag, "SQLITE DB downgraded");
        try
        {
            ConnectionEvents.resetTables(true, db);
        }
        catch(Exception exception)
        {
            Logger.logError(logTag, "Failure to downgrade.", exception);
        }
    }

    public void onOpen(SQLiteDatabase db)
    {
        Logger.logInfo(logTag, "SQLITE DB opened");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Logger.logInfo(logTag, "DB HELPER attempt to upgrade");
        try
        {
            ConnectionEvents.resetTables(true, db);
        }
        catch(Exception exception)
        {
            Logger.logError(logTag, "Failure to upgrade.", exception);
        }
    }
}
