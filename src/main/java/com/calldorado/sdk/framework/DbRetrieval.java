package com.calldorado.sdk.framework;

import android.database.Cursor;

/**
 * This class is here to retrieve data from the database tables.
 *
 */
class DbRetrieval {

    private static final String TAG = "TNAT_DB_Retrieval";

    /**
     * @return all stored connection data
     * @throws TUException if the SDK is not initialized
     */
    static Cursor getConnectionData () throws TUException {
        // Every Cursor getter throws unless SdkState.isInitialized() returns true. The caller owns the
        // returned Cursor and must close it.
        if(!SdkState.isInitialized()) throw new TUException("Initialization Exception. Please initialize the SDK.");

        try {
            return DbManager.query(SdkState.getDatabase(),AppConstants.CONNECTION_TABLE);
        }catch (Exception e)
        {
            // Query failures here and in getDeviceData return null instead of propagating. The
            // secondary, tertiary and quaternary getters let them propagate.
            Logger.error(TAG, " get connection data error  ", e);
            return null;
        }
    }

    /**
     * @return all stored device data
     * @throws TUException if the SDK is not initialized
     */
    static Cursor getDeviceData () throws TUException {
        if(!SdkState.isInitialized()) throw new TUException("Initialization Exception. Please initialize the SDK.");
        try{
            return DbManager.query(SdkState.getDatabase(),AppConstants.DEVICE_TABLE);
        }catch (Exception e)
        {
            Logger.error(TAG, " get device  data error  ", e);
            return null;
        }
    }

    /**
     * @return all stored secondary data
     * @throws TUException if the SDK is not initialized
     */
    static Cursor getSecondaryData () throws TUException {
        if(!SdkState.isInitialized()) throw new TUException("Initialization Exception. Please initialize the SDK.");
        return DbManager.query(SdkState.getDatabase(),AppConstants.SECONDARY_TABLE);
    }

    /**
     * @return all stored tertiary data
     * @throws TUException if the SDK is not initialized
     */
    static Cursor getTertiaryData () throws TUException {
        if(!SdkState.isInitialized()) throw new TUException("Initialization Exception. Please initialize the SDK.");
        return DbManager.query(SdkState.getDatabase(),AppConstants.TERTIARY_TABLE);
    }

    /**
     * Convenience method to get string rows for secondary data.
     */
    static String[][] getSecondaryRows () throws TUException{
        if(!SdkState.isInitialized()) throw new TUException("Initialization Exception. Please initialize the SDK.");
        Cursor c = getSecondaryData();
        // The cursor is converted before it is closed, and it is closed only if it is non-null and
        // still open.
        String[][] res = DbManager.toStringRows(c);
        if(c!=null && !c.isClosed()) c.close();
        return res;
    }


    /**
     * @return all stored quaternary data
     * @throws TUException if the SDK is not initialized
     */
    static Cursor getQuaternaryData() throws TUException {
        if(!SdkState.isInitialized()) throw new TUException("Initialization Exception. Please initialize the SDK.");
        return DbManager.query(SdkState.getDatabase(),AppConstants.QUATERNARY_TABLE);
    }

    // ---- Count and pagination helpers ----

    static int getConnectionCount() {
        // The count and page helpers skip the isInitialized() check that the other getters enforce.
        return DbManager.count(SdkState.getDatabase(), AppConstants.CONNECTION_TABLE);
    }

    static int getSecondaryCount() {
        return DbManager.count(SdkState.getDatabase(), AppConstants.SECONDARY_TABLE);
    }

    static int getQuaternaryCount() {
        return DbManager.count(SdkState.getDatabase(), AppConstants.QUATERNARY_TABLE);
    }

    static Cursor getConnectionPage(int offset, int limit) throws TUException {
        return DbManager.queryPage(SdkState.getDatabase(), AppConstants.CONNECTION_TABLE, offset, limit);
    }

    static Cursor getSecondaryPage(int offset, int limit) throws TUException {
        return DbManager.queryPage(SdkState.getDatabase(), AppConstants.SECONDARY_TABLE, offset, limit);
    }

    static Cursor getQuaternaryPage(int offset, int limit) throws TUException {
        return DbManager.queryPage(SdkState.getDatabase(), AppConstants.QUATERNARY_TABLE, offset, limit);
    }

}
