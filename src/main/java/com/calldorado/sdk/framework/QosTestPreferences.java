package com.calldorado.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p>This class is used to store configuration info need by the TestSize settings.</p>
 *
 */
class QosTestPreferences
{
    private static final String TAG = "TNAT_SDK_QoSTEST_Preference";
    /**
     * Every entry in this class lives in this one preferences file, opened with mode 0
     * (MODE_PRIVATE). clearPreferences wipes all of them, including the full config.
     */
    private static final String PREFERENCES_PACKAGE = "com.Tutela.NAT.SDK:QoSTests";

    /**
     * All readers and writers go through this name, so they must agree on the file.
     */
    private static String getPreferencesName()
    {
        return PREFERENCES_PACKAGE;
    }


    //Prefix for the key that stores the start time for the quota count down.
    private static final String QUOTA_START_KEY_PREFIX = "TestSizeQuotaStartTime:";

    //Prefix for the key that stores the current quota.
    private static final String QUOTA_CURRENT_KEY_PREFIX = "TestSizeCurrentQuota:";

    //key for the last succesful test time.
    private static final String LAST_TEST_KEY_PREFIX = "TestSizeLastTestTime:";

    //Key for the full config
    private static final String FULL_CONFIG_KEY_PREFIX = "TestSize_FullConfig:";

    /**
     * Clears all the preferences in the settings instance.
     * @param baseContext The context that the preferences will be cleared from.
     * @return Returns true if successful, false if an error occurs.
     */
    static boolean clearPreferences(Context baseContext)
    {
        // A null context returns false without touching storage.
        if (baseContext == null)
        {
            return false;
        }
        try
        {
            SharedPreferences storage = baseContext.getSharedPreferences(getPreferencesName(), 0);
            final SharedPreferences.Editor editor = storage.edit();
            editor.clear();
            // apply() commits asynchronously. True means the edit was queued, not that it has
            // reached disk.
            editor.apply();
            return true;
        } catch (Exception ex)
        {
            Logger.log(TAG, "Error clearing the QOS Test Preferences", ex);
        }
        return false;
    }

    /**
     * Saves the quota_start_time preference to storage.
     *
     * @param key          The key name of the value.
     * @param baseContext  Any valid Android Context object.
     * @param startTime     The time that the quota started counting down.
     * @return Returns False if saving the preference failed, true if it was successful.
     */
    static boolean setQuotaStartTime(Context baseContext,
                                     String key, long startTime)
    {
        // Prefixes keep the same key distinct across kinds. Key "x" is stored as
        // "TestSizeQuotaStartTime:x", "TestSizeCurrentQuota:x" and "TestSizeLastTestTime:x".
        return putLongPreference(baseContext, QUOTA_START_KEY_PREFIX + key, startTime);
    }


    /**
     * Gets the quota_start_time preferencen from storage.
     *
     * @param key          The key name of the value.
     * @param baseContext  Any valid Android Context object.
     * @param defaultValue The default value that will be used if the preference does not exist.
     * @return Returns stored preference value, or defaultValue if something went wrong.
     */
    static long getQuotaStartTime(Context baseContext, String key, long defaultValue)
    {
        return getLongPreference(baseContext, QUOTA_START_KEY_PREFIX + key, defaultValue);
    }


    /**
     * Saves the last_test_time preference to storage.
     *
     * @param key          The key name of the value.
     * @param baseContext  Any valid Android Context object.
     * @param startTime     The time that the last test was run.
     * @return Returns False if saving the preference failed, true if it was successful.
     */
    static boolean setLastTestTime(Context baseContext, String key,
                                   long startTime)
    {
        return putLongPreference(baseContext, LAST_TEST_KEY_PREFIX + key, startTime);
    }
    /**
     * Gets the last_test_time preferencen from storage.
     *
     * @param key          The key name of the value.
     * @param baseContext  Any valid Android Context object.
     * @param defaultValue The default value that will be used if the preference does not exist.
     * @return Returns stored preference value, or defaultValue if something went wrong.
     */
    static long getLastTestTime(Context baseContext, String key, long defaultValue)
    {
        return getLongPreference(baseContext, LAST_TEST_KEY_PREFIX + key, defaultValue);
    }

    /**
     * Saves the current_quota prefernce to storage.
     *
     * @param key          The key name of the value.
     * @param baseContext  Any valid Android Context object.
     * @param currentQuota The current quota that remains until it expires.
     * @return Returns False if saving the preference failed, true if it was successful.
     */
    static boolean setCurrentQuota(Context baseContext, String key,
                                   long currentQuota)
    {
        return putLongPreference(baseContext, QUOTA_CURRENT_KEY_PREFIX + key, currentQuota);
    }

    /**
     * Saves the full config string to storage.
     *
     * @param baseContext  Any valid Android Context object.
     * @param config       The full config string.
     * @return Returns False if saving the preference failed, true if it was successful.
     */
    static boolean setFullConfig(Context baseContext, String config)
    {
        // The bare prefix is the whole key, so there is exactly one full-config slot and each save
        // overwrites it.
        return putStringPreference(baseContext, FULL_CONFIG_KEY_PREFIX, config);
    }

    /**
     * Returns the stored full config string, or the default if missing.
     *
     * @param baseContext  Any valid Android Context object.
     * @param defaultValue The default value that will be used if the preference does not exist.
     * @return When found returns the full config string.  Else it returns the default value.
     */
    static String getFullConfig(Context baseContext, String defaultValue)
    {
        return getStringPreference(baseContext, FULL_CONFIG_KEY_PREFIX, defaultValue);
    }


    /**
     * Returns the current quota that remains for a given key.
     *
     * @param key          The key name of the value.
     * @param baseContext  Any valid Android Context object.
     * @param defaultValue The default value that will be used if the preference does not exist.
     * @return When found returns the current quota that remains.  Else it returns the default value.
     */
    static long getCurrentQuota(Context baseContext, String key,
                                long defaultValue)
    {
        return getLongPreference(baseContext, QUOTA_CURRENT_KEY_PREFIX + key, defaultValue);
    }

    /**
     * Saves the preference with the specified key and value to the persistant storage.
     *
     * @param baseContext The Android Application Context used to get access to the preferences.
     * @param key         The key value of the specific preference.
     * @param value       The value of the specified preference key.
     * @return Returns a true on success. False if there was a problem.
     */
    private static boolean putLongPreference(Context baseContext, String key, long value)
    {
        // A null context reports failure and writes nothing.
        if (baseContext == null)
        {
            return false;
        }
        try
        {
            SharedPreferences storage = baseContext.getSharedPreferences(getPreferencesName(), 0);
            final SharedPreferences.Editor editor = storage.edit();
            editor.putLong(key, value);
            editor.apply();
            return true;
        } catch (Exception ex)
        {
            // The log line includes both the key and the value being written.
            Logger.logWithLevel(LogLevel.WARNING.minCode, TAG,
                    "Error setting the " +
                            key +
                            " Preference with: " +
                            value, ex);
        }
        return false;
    }

    /**
     * Saves the preference with the specified key and value to the persistant storage.
     *
     * @param baseContext The Android Application Context used to get access to the preferences.
     * @param key         The key value of the specific preference.
     * @param value       The value of the specified preference key.
     * @return Returns a true on success. False if there was a problem.
     */
    private static boolean putStringPreference(Context baseContext, String key, String value)
    {
        if (baseContext == null)
        {
            return false;
        }
        try
        {
            SharedPreferences storage = baseContext.getSharedPreferences(getPreferencesName(), 0);
            final SharedPreferences.Editor editor = storage.edit();
            editor.putString(key, value);
            editor.apply();
            return true;
        } catch (Exception ex)
        {
            Logger.log(TAG,
                    "Error setting the " +
                            key +
                            " Preference with: " + value, ex);
        }
        return false;
    }

    /**
     * Retrieves the preference with the specified key from the persistant storage.
     *
     * @param baseContext  The Android Application Context used to get the preference from storage.
     * @param key          The key value of the specified preference.
     * @param defaultValue The default value to be returned if nothing exists in the preference.
     * @return Returns the value if it exists or the default value if something goes wrong.
     */
    private static long getLongPreference(Context baseContext, String key,
                                          long defaultValue)
    {
        // A null context yields defaultValue, the same as a missing key.
        if (baseContext == null)
        {
            return defaultValue;
        }
        try
        {
            SharedPreferences storage = baseContext.getSharedPreferences(getPreferencesName(), 0);
            // getLong returns defaultValue for a missing key. A key stored with another type
            // throws ClassCastException, which is caught below and also yields defaultValue.
            return storage.getLong(key, defaultValue);
        } catch (Exception ex)
        {
            Logger.log(TAG, "Error getting the " + key +
                    " preference", ex);
        }
        return defaultValue;
    }


    /**
     * Retrieves the preference with the specified key from the persistant storage.
     *
     * @param baseContext  The Android Application Context used to get the preference from storage.
     * @param key          The key value of the specified preference.
     * @param defaultValue The default value to be returned if nothing exists in the preference.
     * @return Returns the value if it exists or the default value if something goes wrong.
     */
    private static String getStringPreference(Context baseContext, String key,
                                              String defaultValue)
    {
        if (baseContext == null)
        {
            return defaultValue;
        }
        try
        {
            SharedPreferences storage = baseContext.getSharedPreferences(getPreferencesName(), 0);
            // Same rule as the long reader: a missing key or wrong-typed value yields
            // defaultValue.
            return storage.getString(key, defaultValue);
        } catch (Exception ex)
        {
            Logger.log(TAG, "Error getting the " + key + " preference. " +
                    defaultValue + " will be used as the supplied default instead.", ex);
        }
        return defaultValue;
    }
}
