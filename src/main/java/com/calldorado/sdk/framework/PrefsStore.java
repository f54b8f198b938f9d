package com.calldorado.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Class for storing and retrieving values in the key-value store.
 */
class PrefsStore {

    static String LOG_TAG = "TNAT_INTERNAL_Pref";

    private static final String DEVICE_ID_KEY = "DEVICE_ID_PREFERENCE";
    private static final String LAST_DK_CHECK_KEY = "LAST_DK_CHECK_TIME_PREFERENCE";
    private static final String DB_FAILURE_KEY = "tut:DB_FAILURE_PREFERENCE";
    private static final String DB_CLEANUP_PENDING_KEY = "tut:DB_CLEANUP_PENDING_PREFERENCE";
    private static final String SDK_TS_KEY = "sdk_ts";


    /**
     * Every key is stored in this one private preferences file. Renaming the file or any key
     * string leaves values already stored under the old name unread.
     */
    private static final String PREFS_FILE_NAME = "com.Tutela.NAT.SDK";
    private static final String LAST_EXPORT_TIME_KEY = "Last_Export_Time";
    private static final String PENDING_EXPORT_KEY = "Pending_Export";
    private static final String LAST_EXPORT_ATTEMPT_KEY = "Last_Export_Attempt";
    private static final String LAST_EXPORT_FAILED_KEY = "LAST_EXPORT_FAILED";
    private static final String FIRST_SUCCESS_AFTER_FAIL_KEY = "FIRST_SUCCESS_EXPORT_AFTER_FAIL";
    private static final String ARCHIVING_KEY = "ARCHIVING_IN_PROGRESS";
    private static final String PASSIVE_TEST_COUNTER_KEY = "passiveTestCounter";
    private static final String KILL_SWITCH_KEY = "tut_Kill_Switch_Activated";
    private static final String ERROR_PERIOD_START_KEY = "tut_Error_Period_StartTime";
    private static final String ERROR_COUNT_KEY = "tut_Error_Count_In_Period";
    private static final String LOCATION_THROUGHPUT_COUNTER_KEY = "locationThroughputTestCounter";
    private static final String LOCATION_SERVER_RESPONSE_COUNTER_KEY =
            "locationServerResponseTestCounter";


    /**
     * Returns 0 when the key is unset or unreadable, or when context is null.
     */
    static int getErrorCountInPeriod(Context context) {
        return getIntPref(context, ERROR_COUNT_KEY);
    }

    static long getErrorPeriodStartTime(Context context) {
        return getLongPref(context, ERROR_PERIOD_START_KEY);
    }

    static boolean isKillSwitchActivated(Context context) {
        return getBooleanPref(context, KILL_SWITCH_KEY);
    }

    static boolean isDbFailure(Context context) {
        return getBooleanPref(context, DB_FAILURE_KEY);
    }

    static int getLocationThroughputTestCounter(Context context) {
        return getIntPref(context,
                LOCATION_THROUGHPUT_COUNTER_KEY);
    }

    static int getLocationServerResponseTestCounter(Context context) {
        return getIntPref(context,
                LOCATION_SERVER_RESPONSE_COUNTER_KEY);
    }

    /**
     * Returns null when no id has been stored or context is null.
     */
    static String getDeviceId(Context context) {
        return getStringPref(context, DEVICE_ID_KEY, null);
    }

    static boolean isLastExportFailed(Context context) {
        return getBooleanPref(context, LAST_EXPORT_FAILED_KEY);
    }

    static boolean isFirstSuccessExportAfterFail(Context context) {
        return getBooleanPref(context, FIRST_SUCCESS_AFTER_FAIL_KEY);
    }

    static boolean isDbCleanupPending(Context context) {
        return getBooleanPref(context, DB_CLEANUP_PENDING_KEY);
    }

    static boolean setPassiveTestCounter(Context context, long value) {
        return setLongPref(context, getPassiveTestCounterKey(), value);
    }

    static boolean setLastExportTime(Context context, long value) {
        return setLongPref(context, getLastExportTimeKey(), value);
    }

    static boolean setLastDkCheckTime(Context context, long value) {
        return setLongPref(context, getLastDkCheckTimeKey(), value);
    }

    static boolean setLastExportAttempt(Context context, long value) {
        return setLongPref(context, getLastExportAttemptKey(), value);
    }

    static void setErrorPeriodStartTime(Context context, long value) {
        setLongPref(context, ERROR_PERIOD_START_KEY, value);
    }

    static void setLastExportFailed(Context context, boolean value) {
        setBooleanPref(context, LAST_EXPORT_FAILED_KEY, value);
    }

    static void setFirstSuccessExportAfterFail(Context context, boolean value) {
        setBooleanPref(context, FIRST_SUCCESS_AFTER_FAIL_KEY, value);
    }

    static void setDbCleanupPending(Context context, boolean value) {
        setBooleanPref(context, DB_CLEANUP_PENDING_KEY, value);
    }

    static long getPassiveTestCounter(Context context) {
        return getLongPref(context, getPassiveTestCounterKey());
    }

    static long getSdkTimestamp(Context context) {
        // A stored 0, a missing key and a null context all read as 0 here. All three are reported
        // as the sentinel value instead.
        long res = getLongPref(context, SDK_TS_KEY);
        if (res != 0L) {
            return res;
        }
        return TUException.getSentinelValue();
    }

    /**
     * Stores the time as converted by UtilityFunctions.toSeconds, so any reader of sdk_ts has to
     * use the same unit.
     */
    static boolean setSdkTimestampNow(Context context) {
        return setLongPref(context, SDK_TS_KEY,
                UtilityFunctions.toSeconds(System.currentTimeMillis()));
    }

    static long getLastExportTimeValue(Context context) {
        return getLongPref(context, getLastExportTimeKey());
    }

    static long getLastDkCheckTimeValue(Context context) {
        return getLongPref(context, getLastDkCheckTimeKey());
    }

    static boolean isPendingExport(Context context) {
        return getBooleanPref(context, getPendingExportKey());
    }

    static long getLastExportAttemptValue(Context context) {
        return getLongPref(context, getLastExportAttemptKey());
    }

    static boolean isArchivingInProgress(Context context) {
        return getBooleanPref(context, getArchivingKey());
    }

    /**
     * Store a specific string value in the internal preferences of a key.
     * If the operation is successful, return true.
     * If the operation is unsuccessful, return false.
     *
     * @param key     String value specifying key.
     * @param context The application's context.
     * @param value   The value which is going to be stored
     * @return boolean flag representing if the operation was successful.
     */
    static boolean setStringPref(Context context, String key, String value) {
        if (context == null) {
            return false;
        }
        try {
            SharedPreferences sharedPref =
                    context.getSharedPreferences(getPrefsFileName(),
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = sharedPref.edit();
            prefsEditor.putString(key, value);
            // apply() updates the in-memory copy at once and writes to disk in the background.
            // True means readers in this process see the value, not that it has reached disk. The
            // same holds for every setter below.
            prefsEditor.apply();
        } catch (Exception e) {
            Logger.log(LOG_TAG, "Error setting the " + key + " Preference with: " + value, e);
            return false;
        }
        return true;
    }

    static boolean setPendingExport(Context context, boolean pendingExport) {
        return setBooleanPref(context, getPendingExportKey(),
                pendingExport);
    }

    static boolean setArchivingInProgress(Context context, boolean inProgress) {
        // The in-memory serviceRunning flag is set first. It keeps the new value even if storing
        // the preference fails.
        SdkState.setServiceRunning(inProgress);
        return setBooleanPref(context, getArchivingKey(), inProgress);
    }

    /**
     * Retrieve a specific boolean value from the internal preferences of a key.
     * If the retrieval operation is successful, return the boolean value.
     * If the operation is unsuccessful, return a default boolean value (false).
     *
     * @param key     String value specifying key.
     * @param context The application's context.
     * @return boolean value representing the retrieved content.
     */
    private static boolean getBooleanPref(Context context, String key) {
        if (context == null) {
            return false;
        }
        // Returns false for a null context, a missing key, a value of another type (getBoolean
        // throws ClassCastException) or any other read error. All of these look the same as a
        // stored false.
        boolean res = false;
        try {
            res = context.getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE)
                    .getBoolean(key, false);
        } catch (Exception e) {
            Logger.log(LOG_TAG, "Error getting the " + key + " preference", e);
        }
        return res;
    }

    static void setDbFailure(Context context, boolean isDbFailure) {
        setBooleanPref(context, DB_FAILURE_KEY, isDbFailure);
    }

    /**
     * Store a specific boolean value in the internal preferences of a key.
     * If the operation is successful, return true.
     * If the operation is unsuccessful, return false.
     *
     * @param key     String value specifying key.
     * @param context The application's context.
     * @param value   Boolean to store
     * @return boolean flag representing if the operation was successful.
     */
    static boolean setBooleanPref(Context context, String key, boolean value) {
        if (context == null) {
            return false;
        }
        try {
            SharedPreferences sharedPref =
                    context.getSharedPreferences(getPrefsFileName(),
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = sharedPref.edit();
            prefsEditor.putBoolean(key, value);
            prefsEditor.apply();
        } catch (Exception e) {
            Logger.log(LogLevel.WARNING.minCode, LOG_TAG, "Error setting the " + key
                    + " Preference with: " + value, e);
            return false;
        }
        return true;
    }

    static boolean setDeviceId(Context context, String deviceId) {
        return setStringPref(context, DEVICE_ID_KEY, deviceId);
    }

    /**
     * Retrieve a specific int value from the internal preferences of a key.
     * If the retrieval operation is successful, return the retrieved int value.
     * If the operation is unsuccessful, return a default int value (0).
     *
     * @param key     String value specifying key.
     * @param context The application's context.
     * @return int value representing the retrieved content.
     */
    private static int getIntPref(Context context, String key) {
        if (context == null) {
            return 0;
        }
        // Returns 0 for a null context, a missing key, a non-int value or any other read error.
        // None of these can be told apart from a stored 0.
        int res = 0;
        try {
            res = context.getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE)
                    .getInt(key, 0);
        } catch (Exception e) {
            Logger.log(LogLevel.WARNING.minCode, LOG_TAG, "Error getting the " + key
                    + " preference", e);
        }
        return res;
    }


    /**
     * Retrieve a list of Double[] values from the internal preferences of a key.
     * If the retrieval operation is successful and the stored array is not empty,
     * return the parsed list.
     * Otherwise return the supplied default value.
     *
     * @param key      String value specifying key.
     * @param context  The application's context.
     * @param defValue The default value to be returned
     * @return list of Double[] values representing the retrieved content.
     */
    static ArrayList<Double[]> getDoubleArrayPref(Context context, String key,
                                                  ArrayList<Double[]> defValue) {
        if (context == null) {
            return defValue;
        }

        // res is replaced only after parseLocationFilter returns. A parse failure therefore also
        // yields defValue.
        ArrayList<Double[]> res = defValue;

        try {
            String resStr = context.getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE)
                    .getString(key, null);
            if (resStr == null) {
                return defValue;
            }
            JSONArray fn = new JSONArray(resStr);
            // An empty stored array returns defValue. A list saved empty by setDoubleArrayPref
            // reads back as defValue, not as an empty list.
            if (fn.length() != 0) {
                res = UtilityFunctions.parseLocationFilter(fn);
            }
        } catch (Exception e) {
            Logger.log(LOG_TAG, "Error getting the " + key + " preference", e);
        }
        return res;
    }


    /**
     * Store a specific long value in the internal preferences of a key.
     * If the operation is successful, return true.
     * If the operation is unsuccessful, return false.
     *
     * @param key     String value specifying key.
     * @param context The application's context.
     * @param value   The long which will be stored
     * @return boolean flag representing if the operation was successful.
     */
    static boolean setLongPref(Context context, String key, long value) {
        if (context == null) {
            return false;
        }
        try {
            SharedPreferences sharedPref =
                    context.getSharedPreferences(getPrefsFileName(),
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = sharedPref.edit();
            prefsEditor.putLong(key, value);
            prefsEditor.apply();
        } catch (Exception e) {
            Logger.log(LogLevel.WARNING.minCode, LOG_TAG, "Error setting the " + key
                    + " Preference with: " + value, e);
            return false;
        }
        return true;
    }

    /**
     * Retrieve a specific boolean value from the internal preferences of a key.
     * If the retrieval operation is successful, return the boolean value.
     * If the operation is unsuccessful, return the default value which will be passed in.
     *
     * @param key     String value specifying key.
     * @param context The application's context.
     * @param def     Default return value when everything goes wrong
     * @return boolean value representing the retrieved content.
     */
    static boolean getBooleanPrefOrDefault(Context context, String key, boolean def) {
        if (context == null) {
            return def;
        }
        boolean res = def;
        try {
            res = context.getSharedPreferences(getPrefsFileName(),
                    Context.MODE_PRIVATE).getBoolean(key, def);
        } catch (Exception e) {
            Logger.log(LOG_TAG, "Error getting the " + key + " preference", e);
        }
        return res;
    }
    /**
     * Store a list of Double[] values as a JSON array in the internal preferences of a key.
     * If the operation is successful, return true.
     * If the operation is unsuccessful, return false.
     *
     * @param key     String value specifying key.
     * @param context The application's context.
     * @param array   The list which will be stored
     * @return boolean flag representing if the operation was successful.
     */
    static boolean setDoubleArrayPref(Context context, String key,
                                      ArrayList<Double[]> array) {
        if (context == null) {
            return false;
        }
        try {
            // A null array throws inside the try, so the method returns false.
            JSONArray strArr = new JSONArray();

            // An empty list is stored as an empty JSON array.
            if (array.size() != 0) {
                // If the elements were not converted to JSON arrays, each Double[] is added
                // as its own inner array.
                if (Build.VERSION.SDK_INT >= 19) {
                    strArr = new JSONArray(array);
                    // If JSONArray(Collection) has turned each Double[] into a nested array,
                    // element 0 prints as a JSON list. Otherwise it prints through
                    // Object.toString, e.g. "[Ljava.lang.Double;@1b6d3586", which contains
                    // "Double". Only element 0 is checked, and the result decides the form of the
                    // whole list.
                    if (String.valueOf(strArr.get(0)).contains("Double")) {
                        strArr = new JSONArray();
                        // The manual form keeps exactly four values per entry. A shorter array
                        // throws and the method returns false, and values past index 3 are
                        // dropped. The converted form keeps every value.
                        for (Double[] pos : array) {
                            JSONArray inner = new JSONArray();
                            inner.put(pos[0]);
                            inner.put(pos[1]);
                            inner.put(pos[2]);
                            inner.put(pos[3]);
                            strArr.put(inner);
                        }
                    }
                } else {
                    // Below API 19 the manual four-value form is always used.
                    strArr = new JSONArray();
                    for (Double[] pos : array) {
                        JSONArray inner = new JSONArray();
                        inner.put(pos[0]);
                        inner.put(pos[1]);
                        inner.put(pos[2]);
                        inner.put(pos[3]);
                        strArr.put(inner);
                    }
                }
            }
            // An empty list is written as "[]".
            String text = strArr.toString();
            SharedPreferences sharedPref =
                    context.getSharedPreferences(getPrefsFileName(),
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = sharedPref.edit();
            prefsEditor.putString(key, text);
            prefsEditor.apply();
        } catch (Exception e) {
            Logger.log(LOG_TAG, "Error setting the " + key
                    + " Preference with: " + array, e);
            return false;
        }
        return true;
    }

    /**
     * Retrieve a specific ArrayList<String> from the internal preferences of a key.
     * If the unparsing operation is successful, return the ArrayList<String> value.
     * If the operation is unsuccessful, return the supplied default list.
     *
     * @param key     String value specifying key.
     * @param context The application's context.
     * @return ArrayList<String> value representing the retrieved content.
     */
    static ArrayList<String> getStringListPref(Context context, String key,
                                               ArrayList<String> defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            // The default list is serialized and passed as the getString default. A missing key
            // therefore parses that JSON and returns what parseStringArray builds from it.
            // defaultValue itself is returned only for a null context or an exception.
            JSONArray emptyStationArray = new JSONArray(defaultValue);
            String stationArrayStr = emptyStationArray.toString();
            String prefsStationStr = context.getSharedPreferences(getPrefsFileName(),
                    Context.MODE_PRIVATE).getString(key, stationArrayStr);
            JSONArray prefsStations = new JSONArray(prefsStationStr);
            return (NatConfigurationContainer.parseStringArray(prefsStations));
        } catch (Exception e) {
            Logger.log(LOG_TAG, "Error getting the " + key + " preference", e);
        }
        return defaultValue;
    }

    /**
     * Store a specific kill switch activation boolean in the internal preferences.
     *
     * @param context The application's context.
     * @param enabled Value specifying kill switch activation status.
     */
    static void setKillSwitchActivated(Context context, boolean enabled) {
        setBooleanPref(context, KILL_SWITCH_KEY, enabled);
    }

    /**
     * Store a specific int value in the internal preferences of a key.
     * If the operation is successful, return true.
     * If the operation is unsuccessful, return false.
     *
     * @param key     String value specifying key.
     * @param context The application's context.
     * @param value   The int which will be stored
     * @return boolean flag representing if the operation was successful.
     */
    static boolean setIntPref(Context context, String key, int value) {
        if (context == null) {
            return false;
        }
        try {
            SharedPreferences sharedPref =
                    context.getSharedPreferences(getPrefsFileName(),
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = sharedPref.edit();
            prefsEditor.putInt(key, value);
            prefsEditor.apply();
        } catch (Exception e) {
            Logger.log(LogLevel.WARNING.minCode, LOG_TAG, "Error setting the " + key
                    + " Preference with: " + value, e);
            return false;
        }
        return true;
    }

    /**
     * Stores the location server response test counter.
     *
     * @param cntr     The counter value to be stored.
     * @param context The application's context.
     */
    static void setLocationServerResponseTestCounter(Context context, int cntr) {
        setIntPref(context, LOCATION_SERVER_RESPONSE_COUNTER_KEY,
                cntr);
    }

    /**
     * Store a specific ArrayList<String> in the internal preferences of a key.
     * If the parsing operation is successful, return TRUE.
     * If the operation is unsuccessful, return FALSE..
     *
     * @param key     String value specifying key.
     * @param context The application's context.
     * @param list    The (String) list which will be stored
     * @return boolean flag representing if the operation was successful.
     */
    static boolean setStringListPref(Context context, String key,
                                     ArrayList<String> list) {
        if (context == null) {
            return false;
        }
        // The list is serialized before the try, so an exception here reaches the caller instead
        // of producing false.
        JSONArray strArr = new JSONArray(list);
        String text = strArr.toString();
        try {
            SharedPreferences sharedPref = context.getSharedPreferences(getPrefsFileName(),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = sharedPref.edit();
            prefsEditor.putString(key, text);
            prefsEditor.apply();
        } catch (Exception e) {
            Logger.log(LOG_TAG, "Error setting the " + key
                    + " Preference with: " + list, e);
            return false;
        }
        return true;
    }

    /**
     * Stores the location throughput test counter.
     *
     * @param cntr     The counter value to be stored.
     * @param context The application's context.
     */
    static void setLocationThroughputTestCounter(Context context, int cntr) {
        setIntPref(context, LOCATION_THROUGHPUT_COUNTER_KEY,
                cntr);
    }

    /**
     * Retrieve a specific string value from the internal preferences of a key.
     * If the retrieval operation is successful, return the the retrieved string value.
     * If the operation is unsuccessful, return the supplied default value.
     *
     * @param key     String value specifying key.
     * @param context The application's context.
     * @param deflt   The default value  to be returned
     * @return String value representing the retrieved content.
     */
    static String getStringPref(Context context, String key, String deflt) {
        if (context == null) {
            return deflt;
        }
        // A value of another type under the key throws ClassCastException, which is caught, so
        // deflt is returned.
        String res = deflt;
        try {
            res = context.getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE)
                    .getString(key, deflt);
        } catch (Exception e) {
            Logger.log(LOG_TAG, "Error getting the " + key
                    + " preference. " + deflt + " will be used as the supplied default instead.", e);
        }
        return res;
    }

    /**
     * Retrieve a specific long value from the internal preferences of a key.
     * If the retrieval operation is successful, return the retrieved long value.
     * If the operation is unsuccessful, return a default long value (0).
     *
     * @param key     String value specifying key.
     * @param context The application's context.
     * @return long value representing the retrieved content.
     */
    static long getLongPref(Context context, String key) {
        if (context == null) {
            return 0L;
        }
        // Returns 0 for a null context, a missing key, a value of another type or any read error.
        // getSdkTimestamp treats that 0 as "not set".
        long res = 0L;
        try {
            res = context.getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE)
                    .getLong(key, 0L);
        } catch (Exception e) {
            Logger.log(LogLevel.WARNING.minCode, LOG_TAG, "Error getting the " + key
                    + " preference", e);
        }
        return res;
    }

    /**
     * Retrieve a specific long value from the internal preferences of a key.
     * If the retrieval operation is successful, return the retrieved long value.
     * If the operation is unsuccessful, return the default value passed.
     *
     * @param key     String value specifying key.
     * @param context The application's context.
     * @param def     Default long
     * @return long value representing the retrieved content.
     */
    static long getLongPrefOrDefault(Context context, String key, long def) {
        if (context == null) {
            return def;
        }
        // Unlike getLongPref, the caller chooses the value for a missing key. With a def other
        // than 0, a stored 0 can be told apart from an unset key.
        long res = def;
        try {
            res = context.getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE)
                    .getLong(key, def);
        } catch (Exception e) {
            Logger.log(LOG_TAG, "Error getting the " + key + " preference", e);
        }
        return res;
    }

    /**
     * Retrieve a specific int value from the internal preferences of a key.
     * If the retrieval operation is successful, return the int  value.
     * If the operation is unsuccessful, return the default value passed.
     *
     * @param key     String value specifying key.
     * @param context The application's context.
     * @param def     Default int
     * @return int value representing the retrieved content.
     */
    static int getIntPrefOrDefault(Context context, String key, int def) {
        if (context == null) {
            return def;
        }
        // Returns def for a null context, a missing key or a read error, including a value stored
        // under this key with another type.
        int res = def;
        try {
            res = context.getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE)
                    .getInt(key, def);
        } catch (Exception e) {
            Logger.log(LOG_TAG, "Error getting the " + key + " preference", e);
        }
        return res;
    }


    /**
     * Store the error count in the internal preferences and read it back.
     *
     * @param errorCount Error count to store
     * @param context    The application's context.
     * @return the error count as stored in the preferences.
     */
    static int setErrorCountInPeriod(Context context, int errorCount) {
        // The result of setIntPref is ignored. Since apply() updates memory at once, the read-back
        // returns errorCount after a successful store. If the store failed, it returns the earlier
        // count, or 0.
        setIntPref(context, ERROR_COUNT_KEY, errorCount);
        return getErrorCountInPeriod(context);
    }

    private static String getPassiveTestCounterKey() {
        return PASSIVE_TEST_COUNTER_KEY;
    }

    private static String getLastExportTimeKey() {
        return LAST_EXPORT_TIME_KEY;
    }

    private static String getLastDkCheckTimeKey() {
        return LAST_DK_CHECK_KEY;
    }

    private static String getPendingExportKey() {
        return PENDING_EXPORT_KEY;
    }

    private static String getLastExportAttemptKey() {
        return LAST_EXPORT_ATTEMPT_KEY;
    }

    private static String getArchivingKey() {
        return ARCHIVING_KEY;
    }

    private static String getPrefsFileName() {
        return PREFS_FILE_NAME;
    }
}
