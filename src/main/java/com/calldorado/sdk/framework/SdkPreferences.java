/*
 * Stores SDK settings as strings and longs in two SharedPreferences files. Both file names share a
 * base value, obtained by reflectively invoking a method on the Context; one adds ":Configuration"
 * for the default file and the other adds "MultiSDKPrefsFileName" for the multi-SDK keys. Getters
 * and setters pair by key name. Ints and longs go into the multi-SDK file as decimal strings, and
 * id lists are stored as comma-joined strings through joinCommaList and splitCommaList.
 * updateSortedPriorityList builds one stored list from two others. A lazily created
 * SdkConfiguration kept in a static field answers the device-stats, SDK-count, state and version
 * lookups.
 */
package com.calldorado.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collection;

class SdkPreferences
{
    /**
     * Table read by decodeString; entries 5 and 38 also supply the seeds used in getPrefsFileName
     * and getMultiSdkPrefsName.
     */
    private static byte[] decodeKey;
    private static int decodeSeed;
    protected static final String lastCellReportTimePref = "sharedPreferencesLastCellReportTime";
    protected static final String lastWiFiReportTimePref = "sharedPreferencesLastWiFiReportTime";
    /**
     * 24 hours times 60 minutes, returned by getDayMinutes.
     */
    private static final long minutesPerDay = 1440L;
    protected static final String appAaidPref = "AppAAID";
    protected static final String androidIdImeiPref = "ANDROID_ID_IMEI";
    protected static final String androidIdImsiPref = "ANDROID_ID_IMSI";
    protected static final String lastRunningSdkBehaviorTimePref = "LAST_RUNNING_SDK_BEHAVIOR_TIME";
    /**
     * Two days in milliseconds: 2 * 24 * 60 * 60 * 1000 = 172800000.
     */
    protected static final int twoDaysMillis = 172800000;
    /**
     * Appended to the reflectively obtained base to name the default file, which is used whenever
     * a prefsName argument is null.
     */
    private static final String configurationSuffix = ":Configuration";
    protected static final String deploymentKeyPref = "DeploymentKey";
    static final String currentMonthlyCellUsage = "CurrentMonthlyCellUsage";
    static final String monthlyCellQuotaStartTime = "MonthlyCellQuotaStartTime";
    static final String currentMonthlyCellUsageVideo = "CurrentMonthlyCellUsageVIDEO";
    static final String monthlyCellQuotaVidStartTime = "MonthlyCellQuotaVidStartTime";
    protected static final String dkRetryAttempts = "DKRetryAttempts";
    protected static final String getDkFromKeyRetryAttempts = "GetDKFromKeyRetryAttempts";
    protected static final String getDkExpirationTime = "GetDKExpirationTime";
    protected static final String getDkExpired = "GetDKExpired";
    protected static final String getHasErrorInLogs = "GetHasErrorInLogs";
    protected static final String pendingExportLogsPref = "sharedPreferencePendingExportLogs";
    protected static final String lastSuccessfulDscSignature = "LastSuccessfulDSCSignature";
    protected static final String lastDscExpiryTime = "LastDSCExpiryTime";
    protected static final String appSdkTargetVersion = "AppSDKTargetVersion";
    protected static final String versionNameAndVersionCode = "VersionNameAndVersionCode";
    protected static final String deviceCreationDate = "DeviceCreationDate";
    protected static final String deviceIdPref = "DeviceID";
    protected static final String deviceIdRefreshFreq = "DeviceIDRefreshFreq";
    /**
     * Despite the constant's name, this is a suffix appended to the same base, giving the file
     * that holds every multi-SDK key below.
     */
    private static final String multiSdkPrefsFileName = "MultiSDKPrefsFileName";
    protected static final String initializationSdkIdListPref = "InitializationSDKIdList";
    protected static final String prioritySdkIdListPref = "PrioritySDKIdList";
    protected static final String sortedPriorityIdListPref = "SortedPriorityIdList";
    protected static final String initializingSdkPref = "InitializingSDKPref";
    protected static final String lastRunningSdkIdPref = "LastRunningSDKIdPref";
    protected static final String lastRunningSdkNamePref = "LastRunningSDKNamePref";
    protected static final String sdkVersionPref = "sdk_vrs";
    protected static final String lastSdkFailTimePref = "com.calldorado.c1o.Last_SDK_Fail_Time";
    /**
     * Created on first use by getInstance through createInstance; because it is static, all
     * callers share one configuration.
     */
    private static SdkConfiguration instance;

    /**
     * Inverse of joinCommaList. Null and "" both give an empty list, because "".split(",") yields
     * a single empty element. Otherwise parts keep their order, so "3,7" gives ["3","7"].
     * String.split drops trailing empty parts, so "3,7," also gives ["3","7"], while an inner
     * empty part as in "3,,7" is kept.
     */
    protected static ArrayList<String> splitCommaList(String value)
    {
        ArrayList<String> list = new ArrayList<>();
        if (value == null) {
            return list;
        }
        String[] parts = value.split(",");
        if ((parts.length == 1) && (parts[0].equals(""))) {
            return list;
        }
        for (String part : parts) {
            list.add(part);
        }
        return list;
    }

    /**
     * Writes asynchronously via apply(). A null context makes this a no-op, and a null prefsName
     * selects the default file from getPrefsFileName.
     */
    protected static void putPreference(Context context, String prefsName, String key, String value)
    {
        if (context == null) {
            return;
        }
        if (prefsName == null) {
            prefsName = SdkPreferences.getPrefsFileName(context);
        }
        SharedPreferences.Editor sharedPreferencesEditor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        sharedPreferencesEditor.putString(key, value);
        sharedPreferencesEditor.apply();
    }

    /**
     * Returns the String from a no-argument method invoked on the context, with ":Configuration"
     * appended; the class and method names are both rebuilt by decodeString. A null context yields
     * "".
     */
    protected static String getPrefsFileName(Context context)
    {
        try {
            if (context == null) {
                return "";
            }
            String s;
            // The base name is resolved reflectively through encoded class and method names
            try {
                byte classSeed = decodeKey[38];
                byte classLengthSeed = (byte) (classSeed + 1);
                // Each decodeString call receives equal length and index seeds taken from
                // decodeKey.
                Class<?> targetClass = Class.forName(decodeString(classSeed, classLengthSeed, classLengthSeed));
                byte methodSeed = (byte) (decodeKey[5] - 1);
                byte methodLengthSeed = decodeKey[38];
                s = (String) targetClass.getMethod(decodeString(methodSeed, methodLengthSeed, methodLengthSeed), null)
                        .invoke(context, null);
            } catch (Throwable e) {
                // Reflection wraps anything thrown by the invoked method in an
                // InvocationTargetException; throwing its cause surfaces the underlying exception.
                // Lookup failures that have no cause are rethrown as they are.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            return s + configurationSuffix;
        } catch (Throwable throwable) {
            // rethrow passes the Throwable on unchanged, checked ones included, without declaring
            // it.
            throw rethrow(throwable);
        }
    }

    /**
     * Repeats the reflective call of getPrefsFileName with identical seeds, so the two file names
     * differ only in their suffix.
     */
    protected static String getMultiSdkPrefsName(Context context)
    {
        try {
            if (context == null) {
                return "";
            }
            String s;
            try {
                byte classSeed = decodeKey[38];
                byte classLengthSeed = (byte) (classSeed + 1);
                Class<?> targetClass = Class.forName(decodeString(classSeed, classLengthSeed, classLengthSeed));
                byte methodSeed = (byte) (decodeKey[5] - 1);
                byte methodLengthSeed = decodeKey[38];
                s = (String) targetClass.getMethod(decodeString(methodSeed, methodLengthSeed, methodLengthSeed), null)
                        .invoke(context, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            return s + multiSdkPrefsFileName;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Read from the default file; null when the key is absent or the context is null.
     */
    protected static String getDeploymentKey(Context context)
    {
        return SdkPreferences.getDefaultString(context, deploymentKeyPref);
    }

    /**
     * Empty when the key is missing or holds "".
     */
    protected static ArrayList<String> getInitializationSdkIdList(Context context)
    {
        return SdkPreferences.splitCommaList(SdkPreferences.getPrefString(context,
                SdkPreferences.getMultiSdkPrefsName(context), initializationSdkIdListPref));
    }

    /**
     * Recomputes the stored sorted list from the current priority and initialization lists.
     * Writing either source list does not refresh it, so isFirstPriorityId sees changes only after
     * this runs.
     */
    protected static void updateSortedPriorityList(Context context)
    {
        SdkPreferences.setSortedPriorityIdList(context, SdkPreferences.joinCommaList(SdkPreferences.getInitializedPriorityIds(context)));
    }

    /**
     * Keeps the priority ids that also appear in the initialization list, preserving priority
     * order and any duplicates. For example, priority [5,2,9] with initialized [9,5] gives [5,9].
     */
    protected static ArrayList<String> getInitializedPriorityIds(Context context)
    {
        ArrayList<String> initializedIds = SdkPreferences.getInitializationSdkIdList(context);
        Collection<String> priorityIds = SdkPreferences.getPrioritySdkIdList(context);
        // retainAll changes only the freshly split list, so nothing stored is altered.
        priorityIds.retainAll(initializedIds);
        return new ArrayList<String>(priorityIds);
    }

    protected static ArrayList<String> getPrioritySdkIdList(Context context)
    {
        return SdkPreferences.splitCommaList(SdkPreferences.getPrefString(context,
                SdkPreferences.getMultiSdkPrefsName(context), prioritySdkIdListPref));
    }

    protected static ArrayList<String> getSortedPriorityIdList(Context context)
    {
        return SdkPreferences.splitCommaList(SdkPreferences.getPrefString(context,
                SdkPreferences.getMultiSdkPrefsName(context), sortedPriorityIdListPref));
    }

    /**
     * Returns -1 when unset. The value is written by setInitializingSdk as a decimal string; any
     * non-numeric content, "" included, makes parseInt throw NumberFormatException.
     */
    protected static int getInitializingSdk(Context context)
    {
        String initializingSdk =
                SdkPreferences.getPrefString(context, SdkPreferences.getMultiSdkPrefsName(context), initializingSdkPref);
        if (initializingSdk == null) {
            return -1;
        }
        return Integer.parseInt(initializingSdk);
    }

    /**
     * Follows the same -1 default and parsing rule, for the value written by setLastRunningSdkId.
     */
    protected static int getLastRunningSdkId(Context context)
    {
        String lastRunningSdkId =
                SdkPreferences.getPrefString(context, SdkPreferences.getMultiSdkPrefsName(context), lastRunningSdkIdPref);
        if (lastRunningSdkId == null) {
            return -1;
        }
        return Integer.parseInt(lastRunningSdkId);
    }

    protected static String getLastRunningSdkName(Context context)
    {
        return SdkPreferences.getPrefString(context, SdkPreferences.getMultiSdkPrefsName(context), lastRunningSdkNamePref);
    }

    protected static String getLastSdkFailTime(Context context)
    {
        return SdkPreferences.getPrefString(context, SdkPreferences.getMultiSdkPrefsName(context), lastSdkFailTimePref);
    }

    /**
     * -1 when unset; otherwise parsed as the long written by setLastRunningSdkBehaviorTime.
     */
    protected static long getLastRunningSdkBehaviorTime(Context context)
    {
        String lastBehaviorTime =
                SdkPreferences.getPrefString(context, SdkPreferences.getMultiSdkPrefsName(context), lastRunningSdkBehaviorTimePref);
        if (lastBehaviorTime == null) {
            return -1L;
        }
        return Long.parseLong(lastBehaviorTime);
    }

    // Clears the stored running SDK when its class can no longer be loaded
    protected static void clearStaleRunningSdk(Context context)
    {
        String lastRunningSdkName =
                SdkPreferences.getPrefString(context, SdkPreferences.getMultiSdkPrefsName(context), lastRunningSdkNamePref);
        // Null or empty names skip the check, so once the name has been cleared to "", later calls
        // do nothing.
        if (lastRunningSdkName != null && (!lastRunningSdkName.equals(""))) {
            try {
                // Loaded only to test that the class exists. Any failure, such as
                // ClassNotFoundException, empties the initialization id list and the stored name.
                Class.forName(lastRunningSdkName);
            } catch (Exception e) {
                SdkPreferences.setInitializationSdkIdList(context, new ArrayList<String>());
                SdkPreferences.setLastRunningSdkName(context, "");
            }
        }
    }

    /**
     * Delegates to the shared SdkConfiguration, which is built on first use.
     */
    public static DeviceStats getSdkConfig(Context context)
    {
        return SdkPreferences.getInstance(context).getDeviceStats();
    }

    /**
     * Re-reads the static field until it is non-null, calling createInstance while it is empty.
     * The context matters only when the instance is created; later calls return the cached
     * instance.
     */
    protected static SdkConfiguration getInstance(Context context)
    {
        while (true) {
            SdkConfiguration current = instance;
            if (current != null) {
                return current;
            }
            SdkPreferences.createInstance(context);
        }
    }

    protected static void createInstance(Context context)
    {
        // Overwrites any existing instance; getInstance calls this only while the field is null.
        instance = new SdkConfiguration(context);
    }


    /**
     * True only for a count of two or more.
     */
    protected static boolean hasMultipleSdks(Context context)
    {
        return (SdkPreferences.getInstance(context).getSdkCount() > 1);
    }

    protected static int getStateCode(Context context)
    {
        return SdkPreferences.getInstance(context).getStateCode();
    }

    protected static String getSdkVersionName(Context context)
    {
        return SdkPreferences.getInstance(context).getSdkVersionName();
    }

    /**
     * Returns null for a null context or a missing key; a null prefsName reads the default file.
     */
    protected static String getPrefString(Context context, String prefsName, String key)
    {
        if (context == null) {
            return null;
        }
        if (prefsName == null) {
            prefsName = SdkPreferences.getPrefsFileName(context);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String str = sharedPreferences.getString(key, null);
        return str;
    }

    protected static void putDefaultString(Context context, String key, String s)
    {
        SdkPreferences.putPreference(context, null, key, s);
    }

    /**
     * Needs a non-null context, because it is dereferenced directly. The key is removed only if
     * present, and a null prefsName targets the default file.
     */
    protected static void removePref(Context context, String prefsName, String key)
    {
        if (prefsName == null) {
            prefsName = SdkPreferences.getPrefsFileName(context);
        }
        SharedPreferences tmp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (tmp.contains(key)) {
            SharedPreferences.Editor editor = tmp.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * Joins with commas and no spaces: ["3","7"] gives "3,7", a single element is returned as is,
     * and an empty list gives "".
     */
    protected static String joinCommaList(ArrayList<String> list)
    {
        String str = "";
        boolean first = true;
        for (String current : list)
        {
            if (first)
            {
                str = current;
            }
            else
            {
                str = str + ',' + current;
            }
            first = false;
        }
        return str;
    }

    /**
     * True only for API levels 17 through 28 inclusive; the expression negates the out-of-range
     * test.
     */
    protected static boolean isSdkVersionSupported()
    {
        return ((Build.VERSION.SDK_INT < 17) || (Build.VERSION.SDK_INT > 28)) != true;
    }

    /**
     * Always writes to the default file; a null context makes this a no-op.
     */
    protected static void putLongPref(Context context, String key, long value)
    {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor sharedPreferencesEditor = context.getSharedPreferences(SdkPreferences.getPrefsFileName(context), Context.MODE_PRIVATE).edit();
        sharedPreferencesEditor.putLong(key, value);
        sharedPreferencesEditor.apply();
    }

    protected static long getDayMinutes()
    {
        return minutesPerDay;
    }

    protected static String getDefaultString(Context context, String s)
    {
        return SdkPreferences.getPrefString(context, null, s);
    }

    /**
     * Returns 0 for a null context or a missing key, so callers cannot tell either case from a
     * stored 0.
     */
    protected static long getDefaultLong(Context context, String key)
    {
        if (context == null) {
            return 0;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SdkPreferences.getPrefsFileName(context), Context.MODE_PRIVATE);
        long l = sharedPreferences.getLong(key, 0);
        return l;
    }

    protected static void removeDefault(Context context, String key)
    {
        SdkPreferences.removePref(context, null, key);
    }

    /**
     * True when the sorted list is empty or its first entry equals id in decimal. With "4,2"
     * stored, id 4 gives true and id 2 gives false.
     */
    protected static boolean isFirstPriorityId(Context context, int id)
    {
        ArrayList<String> sortedPriorityIds = SdkPreferences.getSortedPriorityIdList(context);
        return (sortedPriorityIds.isEmpty()) || (sortedPriorityIds.get(0).equals(String.valueOf(id)));
    }

    /**
     * Expects a string that is already comma-joined, such as the joinCommaList output passed by
     * updateSortedPriorityList.
     */
    protected static void setSortedPriorityIdList(Context context, String value)
    {
        SdkPreferences.putPreference(context, SdkPreferences.getMultiSdkPrefsName(context), sortedPriorityIdListPref, value);
    }

    public static void setLastRunningSdkName(Context context, String sdkName)
    {
        SdkPreferences.putPreference(context, SdkPreferences.getMultiSdkPrefsName(context), lastRunningSdkNamePref, sdkName);
    }

    protected static void setLastSdkFailTime(Context context, String value)
    {
        SdkPreferences.putPreference(context, SdkPreferences.getMultiSdkPrefsName(context), lastSdkFailTimePref, value);
    }

    /**
     * An empty list is stored as "", which splitCommaList reads back as an empty list.
     */
    protected static void setInitializationSdkIdList(Context context, ArrayList<String> ids)
    {
        String joinedIdList = SdkPreferences.joinCommaList(ids);
        SdkPreferences.putPreference(context, SdkPreferences.getMultiSdkPrefsName(context), initializationSdkIdListPref, joinedIdList);
    }

    /**
     * Stored as a decimal string so that getInitializingSdk can parse it back.
     */
    protected static void setInitializingSdk(Context context, int value)
    {
        SdkPreferences.putPreference(context, SdkPreferences.getMultiSdkPrefsName(context), initializingSdkPref, String.valueOf(value));
    }

    protected static void setLastRunningSdkBehaviorTime(Context context, long time)
    {
        SdkPreferences.putPreference(context, SdkPreferences.getMultiSdkPrefsName(context), lastRunningSdkBehaviorTimePref, String.valueOf(time));
    }

    protected static void setLastRunningSdkId(Context context, int sdkId)
    {
        SdkPreferences.putPreference(context, SdkPreferences.getMultiSdkPrefsName(context), lastRunningSdkIdPref, String.valueOf(sdkId));
    }

    // Rebuilds a string from the encoded table
    private static String decodeString(byte valueSeed, byte lengthSeed, byte indexSeed) {
        // Builds a string of lengthSeed * 9 + 14 characters. The first is valueSeed * 6 + 97; each
        // later one is the previous value minus the next table byte minus 8, reading decodeKey
        // upward from index 26 - indexSeed * 22. Values are truncated to bytes, and new
        // String(bytes, 0) puts zero in each char's high byte.
        byte[] table = decodeKey;
        int index = (25 - indexSeed * 22);
        int value = (valueSeed * 6 + 97);
        int byteLength = (lengthSeed * 9 + 14);
        byte[] result = new byte[byteLength];
        int last = byteLength - 1;
        int pos = 0;
        if (table == null) {
            value = (index - value - 8);
        }
        while (true) {
            index++;
            result[pos] = (byte) value;
            if (pos == last) {
                return new String(result, 0);
            }
            pos++;
            value = (value + -table[index] - 8);
        }
    }

    static {
        // Fills the table before any reflective name lookup can run; instance starts null, so
        // getInstance builds it on first use.
        initDecodeKey();
        decodeSeed = 92;
        instance = null;
    }

    private static void initDecodeKey() {
        decodeKey = new byte[]{56, 42, 58, -66, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
    }

    /**
     * The unchecked cast lets a checked Throwable escape without a throws clause. The
     * RuntimeException return type lets callers write throw rethrow(e), so the compiler treats the
     * call as ending the method; it never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
