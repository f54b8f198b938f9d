/*
 * Stores the SDK's automation settings as preferences through PrefsStore, almost always with the
 * context from SdkState.getContext(). Most settings are a getter and setter sharing one key
 * string, and the getter falls back to a default from BundleKeys or a literal when nothing is
 * stored. A few setters do more than store: setCollectionConsent notifies ConsentSync, enabling
 * dynamic configuration requests a configuration update before the flag is written, and
 * setMinVideoTestDelta reschedules video tests. Video tests and ICMP servers are kept as JSON
 * array text and parsed on every read. A failed parse gives the default video list, or an empty
 * server list.
 */
package com.calldorado.sdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Package-private holder of static accessors with no instance state; every value lives in
 * preferences, so reads always reflect the latest write from anywhere in the process.
 */
class AutomationConfig {

    /**
     * Persisted by ordinal, so the constant order is part of the stored format: UNKNOWN is 0, NO
     * is 1, YES is 2. Reordering or inserting constants would change what existing stored values
     * mean.
     */
    enum ConsentState {
        UNKNOWN, NO, YES
    }

    /**
     * Fixed constants with no preference behind them, unlike the accessors below.
     */
    static int getDefaultValueZero() {
        return 0;
    }

    static int getDefaultValue120() {
        return 120;
    }

    static int getDefaultValue30() {
        return 30;
    }



    //region AUTOMATION SPECIFIC PREFS

    //region PERMISSION CONSENT
    static ConsentState getCollectionConsent() {
        // When consent was never recorded the default is UNKNOWN.ordinal(), which is 0, so a fresh
        // install reads as UNKNOWN.
        int consent = PrefsStore.getIntPrefOrDefault(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.wasCollectionConsentGiven", ConsentState.UNKNOWN.ordinal());
        // Maps the stored int straight back through values(), so a stored 2 gives YES. Any int
        // outside 0 to 2 throws ArrayIndexOutOfBoundsException instead of falling back.
        return ConsentState.values()[consent];
    }


    /**
     * Takes its Context from the caller rather than SdkState and writes the same key
     * getCollectionConsent reads. It can only record YES or NO, so there is no way back to UNKNOWN
     * through this method.
     */
    static ConsentState setCollectionConsent(Context context, boolean hasConsented) {
        ConsentState consentState = hasConsented ? ConsentState.YES : ConsentState.NO;

        // The preference is written before ConsentSync is told, so by the time onConsentChanged
        // runs the stored value already matches the new choice.
        PrefsStore.setIntPref(context,
                "TNAT_SDK_AutomationConfiguration.wasCollectionConsentGiven", consentState.ordinal());

        // Called on every invocation, even when the stored consent already had the same value.
        ConsentSync.onConsentChanged(hasConsented);

        return consentState;
    }
    //endregion

    //region DYNAMIC CONFIGURATION

    /**
     * This method and preference enables and disables the dynamic configuration feature of the SDK.
     */
    static void setDynamicConfigurationEnabled(boolean isDynamicConfigurationEnabled) {
        // Leaving early on no change avoids both a redundant configuration update and a redundant
        // write.
        if (AutomationConfig.isDynamicConfigurationEnabled() == isDynamicConfigurationEnabled) {
            // No actual change, no need to do anything
            return;
        }

        // Enabling triggers an immediate configuration update
        if (isDynamicConfigurationEnabled) {
            // Runs while the stored flag still reads false, because
            // applyDynamicConfigurationEnabled is only called afterwards.
            NatConfigurationContainer.updateConfiguration(SdkState.getContext(), true, false, false);
        }
        // Disabling skips the update and only stores false.
        applyDynamicConfigurationEnabled(isDynamicConfigurationEnabled);
    }

    /**
     * Stores whether the dynamic configuration feature of the SDK is enabled.
     */
    private static void applyDynamicConfigurationEnabled(boolean isDynamicConfigurationEnabled) {
        // The key text, parentheses included, must match the one in isDynamicConfigurationEnabled
        // exactly or the two would read and write different preferences.
        PrefsStore.setBooleanPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isDynamicConfigurationEnabled()", isDynamicConfigurationEnabled);
    }

    static boolean isDynamicConfigurationEnabled() {
        return PrefsStore.getBooleanPrefOrDefault(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isDynamicConfigurationEnabled()", BundleKeys.DEFAULT_DYNAMIC_CONFIGURATION_ENABLED);
    }
    //endregion


    //region PASSIVE_MODE

    /**
     * This method controls whether passive mode is enabled.
     */
    static void setPassiveModeEnabled(boolean isPassiveModeEnabled) {
        // A plain store with no side effects; unlike dynamic configuration, nothing is triggered
        // when passive mode changes.
        PrefsStore.setBooleanPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isPassiveModeEnabled()", isPassiveModeEnabled);
    }

    /**
     * Controls whether passive mode is enabled or disabled.
     */
    static boolean isPassiveModeEnabled() {
        return PrefsStore.getBooleanPrefOrDefault(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isPassiveModeEnabled()", BundleKeys.DEFAULT_PASSIVE_MODE_ENABLED);
    }

    //endregion

    //region QOS TEST ON LOCATION CHANGE

    static void setQoSTestOnLocationChange(boolean isQoSTestOnLocationChange) {
        PrefsStore.setBooleanPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isQoSTestOnLocationChange()", isQoSTestOnLocationChange);
    }

    /**
     * Controls whether a QOS test is run on location change.
     */
    static boolean isQoSTestOnLocationChange() {
        // Falls back to BundleKeys.DEFAULT_QOS_TEST_ON_LOCATION_CHANGE until a value has been set.
        return PrefsStore.getBooleanPrefOrDefault(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isQoSTestOnLocationChange()", BundleKeys.DEFAULT_QOS_TEST_ON_LOCATION_CHANGE);
    }
    //endregion


    //region TRIGGERED TEST ENABLE

    static boolean isQoSTestOnConnectivityChangeEnabled() {
        // With nothing stored, connectivity-change tests count as enabled.
        return PrefsStore.getBooleanPrefOrDefault(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isQoSTestOnConnectivityChangeEnabled()", true);
    }

    static void setQoSTestOnConnectivityChangeEnabled(boolean isQoSTestOnConnectivityChangeEnabled) {
        PrefsStore.setBooleanPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isQoSTestOnConnectivityChangeEnabled()", isQoSTestOnConnectivityChangeEnabled);
    }


    static boolean isServerResponseTestOverCellularEnabled() {
        // Server response tests default to on over cellular but off over Wi-Fi (see
        // isServerResponseTestOverWifiEnabled).
        return PrefsStore.getBooleanPrefOrDefault(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isServerResponseTestOverCellularEnabled()", true);
    }

    static void setServerResponseTestOverCellularEnabled(boolean isServerResponseTestOverCellularEnabled) {
        PrefsStore.setBooleanPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isServerResponseTestOverCellularEnabled()", isServerResponseTestOverCellularEnabled);
    }

    static boolean isThroughputOverCellularEnabled() {
        // Throughput tests default to off on both cellular and Wi-Fi until enabled here or in
        // isThroughputOverWifiEnabled.
        return PrefsStore.getBooleanPrefOrDefault(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isThroughputOverCellularEnabled()", false);
    }

    static void setThroughputOverCellularEnabled(boolean isThroughputOverCellularEnabled) {
        PrefsStore.setBooleanPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isThroughputOverCellularEnabled()", isThroughputOverCellularEnabled);
    }

    static boolean isThroughputOverWifiEnabled() {
        return PrefsStore.getBooleanPrefOrDefault(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isThroughputOverWifiEnabled()", false);
    }

    static void setThroughputOverWifiEnabled(boolean isThroughputOverWifiEnabled) {
        PrefsStore.setBooleanPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isThroughputOverWifiEnabled()", isThroughputOverWifiEnabled);
    }

    static boolean isServerResponseTestOverWifiEnabled() {
        return PrefsStore.getBooleanPrefOrDefault(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isServerResponseTestOverWifiEnabled()", false);
    }

    static void setServerResponseTestOverWifiEnabled(boolean isServerResponseTestOverWifiEnabled) {
        PrefsStore.setBooleanPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isServerResponseTestOverWifiEnabled()", isServerResponseTestOverWifiEnabled);
    }


    //endregion

    //region TRIGGERED TEST DELTAS

    static long getMinPassiveTestDelta() {
        // The three minimum deltas are long preferences with defaults from BundleKeys; their unit
        // is not fixed here and is whatever callers store.
        return PrefsStore.getLongPrefOrDefault(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.getMinPassiveTestDelta()", BundleKeys.DEFAULT_MIN_PASSIVE_TEST_DELTA);
    }

    static void setMinPassiveTestDelta(long minPassiveDelta) {
        PrefsStore.setLongPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.getMinPassiveTestDelta()", minPassiveDelta);
    }

    static long getMinResponseTestDelta() {
        return PrefsStore.getLongPrefOrDefault(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.getMinResponseTestDelta()", BundleKeys.DEFAULT_MIN_RESPONSE_TEST_DELTA);
    }

    /**
     * Writes the response-test key, whatever the parameter is called.
     */
    static void setMinResponseTestDelta(long minPassiveDelta) {
        PrefsStore.setLongPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.getMinResponseTestDelta()", minPassiveDelta);
    }

    static long getMinThroughputTestDelta() {
        return PrefsStore.getLongPrefOrDefault(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.getMinThroughputTestDelta()", BundleKeys.DEFAULT_MIN_THROUGHPUT_TEST_DELTA);
    }

    static void setMinThroughputTestDelta(long minPassiveDelta) {
        PrefsStore.setLongPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.getMinThroughputTestDelta()", minPassiveDelta);
    }

    //endregion


    //region TEST FILTERS

    static ArrayList<Double[]> getLocationFilter() {
        // Each Double[] entry is one element of the location filter; how the list is turned into
        // stored text and back is left to PrefsStore.
        return PrefsStore.getDoubleArrayPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.getLocationFilter()", BundleKeys.DEFAULT_LOCATION_FILTER);
    }

    static void setLocationFilter(ArrayList<Double[]> locationFilter) {
        PrefsStore.setDoubleArrayPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.getLocationFilter()", locationFilter);
    }

    static ArrayList<String> getSSIDTestFilter() {
        // SSID, MCC/MNC and MCC-country filters share one storage shape: a string list with its
        // own key and BundleKeys default.
        return PrefsStore.getStringListPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.getSSIDTestFilter()", BundleKeys.DEFAULT_SSID_TEST_FILTER);
    }

    static void setSSIDTestFilter(ArrayList<String> ssidFilter) {
        PrefsStore.setStringListPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.getSSIDTestFilter()", ssidFilter);
    }

    static ArrayList<String> getMCCMNCTestFilter() {
        return PrefsStore.getStringListPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.getMCCMNCTestFilter()", BundleKeys.DEFAULT_MCCMNC_TEST_FILTER);
    }

    static void setMCCMNCTestFilter(ArrayList<String> mccmncFilter) {
        PrefsStore.setStringListPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.getMCCMNCTestFilter()", mccmncFilter);
    }

    static ArrayList<String> getMCCCountryTestFilter() {
        return PrefsStore.getStringListPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.getMCCCountryTestFilter()", BundleKeys.DEFAULT_MCC_COUNTRY_TEST_FILTER);
    }

    static void setMCCCountryTestFilter(ArrayList<String> mccCountryFilter) {
        PrefsStore.setStringListPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.getMCCCountryTestFilter()", mccCountryFilter);
    }

    //endregion

    //region PERIODIC_THROUGHPUT

    static boolean isPeriodicThroughputTestEnabled() {
        // Periodic throughput testing defaults to enabled when never set.
        return PrefsStore.getBooleanPrefOrDefault(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isPeriodicThroughputTestEnabled()", true);
    }

    static void setPeriodicThroughputTestEnabled(boolean isPeriodicThroughputTestEnabled) {
        PrefsStore.setBooleanPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isPeriodicThroughputTestEnabled()", isPeriodicThroughputTestEnabled);
    }


    static int getPeriodicThroughputFrequency() {
        // Frequency defaults to 300 when unset; the periodic server response and export
        // frequencies below default to 60 and 1440.
        return PrefsStore.getIntPrefOrDefault(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.getPeriodicThroughputFrequency()",
                300);
    }

    static void setPeriodicThroughputFrequency(int periodicThroughputFrequency) {
        PrefsStore.setIntPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.getPeriodicThroughputFrequency()", periodicThroughputFrequency);
    }
    //endregion


    //region PERIODIC_SERVER_RESPONSE

    static boolean isPeriodicServerResponseTestEnabled() {
        return PrefsStore.getBooleanPrefOrDefault(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isPeriodicServerResponseTestEnabled()", true);
    }

    static void setPeriodicServerResponseTestEnabled(boolean isPeriodicServerResponseTestEnabled) {
        PrefsStore.setBooleanPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isPeriodicServerResponseTestEnabled()", isPeriodicServerResponseTestEnabled);
    }

    static int getServerResponseTestFrequency() {
        return PrefsStore.getIntPrefOrDefault(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.getServerResponseTestFrequency()",
                60);
    }

    static void setServerResponseTestFrequency(int serverResponseTestFrequency) {
        PrefsStore.setIntPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.getServerResponseTestFrequency()", serverResponseTestFrequency);
    }
    //endregion

    //region PERIODIC_EXPORT

    static boolean isPeriodicExportEnabled() {
        // Periodic export defaults to enabled.
        return PrefsStore.getBooleanPrefOrDefault(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isPeriodicExportEnabled()", true);
    }

    static void setPeriodicExportEnabled(boolean isPeriodicExportEnabled) {
        PrefsStore.setBooleanPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isPeriodicExportEnabled()", isPeriodicExportEnabled);
    }

    static int getPeriodicExportTimerFrequency() {
        return PrefsStore.getIntPrefOrDefault(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.getPeriodicExportTimerFrequency()",
                1440);
    }

    static void setPeriodicExportTimerFrequency(int periodicExportTimerFrequency) {
        PrefsStore.setIntPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.getPeriodicExportTimerFrequency()", periodicExportTimerFrequency);
    }


    static boolean isExportingOnCellular() {
        // Cellular and Wi-Fi export flags are stored separately, each with its own BundleKeys
        // default.
        return PrefsStore.getBooleanPrefOrDefault(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isExportingOnCellular()", BundleKeys.DEFAULT_EXPORTING_ON_CELLULAR);
    }

    static void setExportingOnCellular(boolean isExportingOnCellular) {
        PrefsStore.setBooleanPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isExportingOnCellular()", isExportingOnCellular);
    }




    static boolean isExportingOnWifi() {
        return PrefsStore.getBooleanPrefOrDefault(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isExportingOnWifi()", BundleKeys.DEFAULT_EXPORTING_ON_WIFI);
    }

    /**
     * Takes a boxed Boolean, unlike most setters here, and passes it on to setBooleanPref as is.
     */
    static void setExportingOnWifi(Boolean isExportingOnWifi) {
        PrefsStore.setBooleanPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isExportingOnWifi()", isExportingOnWifi);
    }

    static boolean isExportingLogsWithData() {
        return PrefsStore.getBooleanPrefOrDefault(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isExportingLogsWithData()", BundleKeys.DEFAULT_EXPORTING_LOGS_WITH_DATA);
    }


    /**
     * Logs-with-data export also takes a boxed Boolean, like setExportingOnWifi.
     */
    static void setExportingLogsWithData(Boolean isExportingLogsWithData) {
        PrefsStore.setBooleanPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isExportingLogsWithData()", isExportingLogsWithData);
    }

    //endregion

    static void setCollectingWifiScans(boolean isCollectingWifiScans) {
        PrefsStore.setBooleanPref(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isCollectingWifiScans()", isCollectingWifiScans);
    }

    static boolean isCollectingWifiScans() {
        // Wi-Fi scan collection stays off until explicitly enabled.
        return PrefsStore.getBooleanPrefOrDefault(SdkState.getContext(),
                "TNAT_SDK_AutomationConfiguration.isCollectingWifiScans()", false);
    }

    //endregion

    //region QOS config
    static void setIcmpTestCount(int value) {
        // From here on keys are short strings rather than the long prefixed form; the i_test keys
        // hold ICMP settings and the v_test keys hold video settings. The ICMP test count defaults
        // to 5.
        PrefsStore.setIntPref(SdkState.getContext(), "i_test3", value);
    }

    static int getIcmpTestCount() {
        return PrefsStore.getIntPrefOrDefault(SdkState.getContext(), "i_test3", 5);
    }

    static boolean isVideoTestOnConnectivityChangeEnabled() {
        // Video tests on connectivity change default to off, as do the Wi-Fi and cellular video
        // flags below.
        return PrefsStore.getBooleanPrefOrDefault(SdkState.getContext(), "v_test2", false);
    }

    static void setVideoTestOnConnectivityChangeEnabled(boolean flag) {
        PrefsStore.setBooleanPref(SdkState.getContext(), "v_test2", flag);
    }

    static void setIcmpTestSize(int value) {
        PrefsStore.setIntPref(SdkState.getContext(), "i_test4", value);
    }

    static int getIcmpTestSize() {
        // ICMP size defaults to 56 when unset.
        return PrefsStore.getIntPrefOrDefault(SdkState.getContext(), "i_test4", 56);
    }

    static boolean isVideoTestOverWifiEnabled() {
        return PrefsStore.getBooleanPrefOrDefault(SdkState.getContext(), "v_test3", false);
    }

    static void setVideoTestOverWifiEnabled(boolean flag) {
        PrefsStore.setBooleanPref(SdkState.getContext(), "v_test3", flag);
    }

    static void setIcmpTestPeriod(int value) {
        PrefsStore.setIntPref(SdkState.getContext(), "i_test5_1", value);
    }

    static int getIcmpTestPeriod() {
        // ICMP period defaults to 1000 when unset.
        return PrefsStore.getIntPrefOrDefault(SdkState.getContext(), "i_test5_1", 1000);
    }

    static void setIcmpTestArguments(String value) {
        PrefsStore.setStringPref(SdkState.getContext(), "i_test6", value);
    }

    static String getIcmpTestArguments() {
        // With nothing stored this returns an empty string, not null.
        return PrefsStore.getStringPref(SdkState.getContext(), "i_test6", "");
    }

    static boolean isVideoTestOverCellularEnabled() {
        return PrefsStore.getBooleanPrefOrDefault(SdkState.getContext(), "v_test4", false);
    }

    static void setVideoTestOverCellularEnabled(boolean flag) {
        PrefsStore.setBooleanPref(SdkState.getContext(), "v_test4", flag);
    }
    //endregion

    //region AUTOMATION TEST HELPERS

    static void setMinVideoTestDelta(int value) {
        // The new delta is stored first, and the scheduler is then handed the same value directly,
        // so it does not depend on rereading the preference.
        PrefsStore.setIntPref(SdkState.getContext(), "v_test5", value);
        TestScheduler.updateVideoTestSchedule(SdkState.getContext(), value);
    }

    static int getMinVideoTestDelta() {
        // Defaults to 86400 when no delta has been set.
        return PrefsStore.getIntPrefOrDefault(SdkState.getContext(), "v_test5", 86400);
    }

    static void setVideoTests(String value) {
        PrefsStore.setStringPref(SdkState.getContext(), "v_test6", value);
    }

    static List<VideoConfig> getVideoTests() {
        // Starts from the default list, which is what gets returned when the stored text is empty
        // as an array or fails to parse.
        List<VideoConfig> tests = BundleKeys.DEFAULT_VIDEO_TESTS;
        // With nothing stored, the default list's own toString() is parsed. If that text is not a
        // valid JSON array, the catch below still yields the default list.
        String jsonString = PrefsStore.getStringPref(SdkState.getContext(),
                "v_test6", BundleKeys.DEFAULT_VIDEO_TESTS.toString());

        try {
            JSONArray jsonArray = new JSONArray(jsonString);

            // An empty array keeps the defaults, so storing "[]" does not clear the video tests.
            if (jsonArray.length() != 0) {
                tests = parseVideoTests(jsonArray);
            }

        } catch (Exception e) {
            // Any failure, including one raised part way through parseVideoTests, discards the
            // partial result and leaves the default list in place.
            Logger.error("TNAT_SDK_AutomationConfiguration", "Error retrieving video tests.", e);
        }

        return tests;
    }

    /**
     * Stored as a raw string under the key that getVideoTestLocationFilter reads through
     * getDoubleArrayList. The string must be in the form that method can read back.
     */
    static void setVideoTestLocationFilter(String value) {
        PrefsStore.setStringPref(SdkState.getContext(), "v_test7", value);
    }

    static ArrayList<Double[]> getVideoTestLocationFilter() {
        // Read as a list of Double arrays, with BundleKeys.DEFAULT_VIDEO_LOCATION_FILTER when the
        // key is absent.
        return PrefsStore.getDoubleArrayPref(SdkState.getContext(),
                "v_test7", BundleKeys.DEFAULT_VIDEO_LOCATION_FILTER);
    }

    static void setIcmpTimeout(long value) {
        PrefsStore.setLongPref(SdkState.getContext(), "i_test8", value);
    }

    static long getIcmpTimeout() {
        // The literal is cast to long to fit the long-typed default; the timeout defaults to 10.
        return PrefsStore.getLongPrefOrDefault(SdkState.getContext(), "i_test8", (long) 10);
    }
    //endregion

    //region AUTOMATION TERTIARY HELPERS

    static boolean isIcmpTestEnabled() {
        // ICMP testing defaults to enabled.
        return PrefsStore.getBooleanPrefOrDefault(SdkState.getContext(), "i_test1", true);
    }

    static void setIcmpTestEnabled(boolean flag) {
        PrefsStore.setBooleanPref(SdkState.getContext(), "i_test1", flag);
    }

    /**
     * Use value as url
     */
    static void setIcmpTestUrl(String value) {
        PrefsStore.setStringPref(SdkState.getContext(), "i_test2", value);
    }

    static String getIcmpTestUrl() {
        // Falls back to the fixed host shown when no URL has been stored.
        return PrefsStore.getStringPref(SdkState.getContext(), "i_test2", "www.google.com");
    }

    /**
     * Expects JSON array text whose elements are objects with an icmpTestUrl field, the shape
     * getIcmpTestServers parses.
     */
    static void setIcmpTestServers(String value) {
        PrefsStore.setStringPref(SdkState.getContext(), "i_test7", value);
    }

    static List<String> getIcmpTestServers() {
        // Default is an empty string, so an unset key takes the empty-list branch below without
        // any parsing.
        final String jsonString = PrefsStore.getStringPref(SdkState.getContext(), "i_test7", "");
        final List<String> servers;

        if (jsonString.length() != 0) {
            try {
                // Unlike getVideoTests there is no default server list. A parse failure gives an
                // empty list, so callers must handle zero servers.
                servers = parseIcmpServerUrls(new JSONArray(jsonString));
            } catch (Exception e) {
                Logger.error("TNAT_SDK_AutomationConfiguration", "Error retrieving icmp server list.", e);
                // Each failure path builds a new empty list instead of returning a shared one.
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }

        return servers;
    }

    /**
     * Reads one URL per array element. For [{"icmpTestUrl":"a"},{"x":1}] the result is ["a"],
     * because objects without the field are skipped. An element that is not an object makes
     * getJSONObject throw, and the caller then returns an empty list.
     */
    private static List<String> parseIcmpServerUrls(JSONArray jsonArray) throws Exception {
        final List<String> result = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); ++i) {
            final JSONObject obj = jsonArray.getJSONObject(i);

            if (obj == null || !obj.has("icmpTestUrl")) {
                continue;
            }

            final String url = obj.getString("icmpTestUrl");
            // Result order follows the array order, and duplicates are kept.
            result.add(url);
        }
        return result;
    }

    /**
     * Builds a VideoConfig for each array element that carries all four required fields. Entries
     * missing any of them are skipped silently, not reported.
     */
    private static List<VideoConfig> parseVideoTests(JSONArray jsonArray) throws Exception {
        final List<VideoConfig> result = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); ++i) {
            final JSONObject obj = jsonArray.getJSONObject(i);

            if (obj == null ||
                    !obj.has("videoTestType") ||
                    !obj.has("videoTestResource") ||
                    !obj.has("videoTestTimeout") ||
                    !obj.has("videoTestSize")) {
                continue;
            }

            // A videoTestType that is not an int throws here, which aborts the whole parse, so
            // getVideoTests falls back to its defaults.
            final int testType = obj.getInt("videoTestType");

            // Test types 1 and 2 require a quality indicator
            if ((testType == 1 || testType == 2) && !obj.has("videoQualityIndicator")) {
                // For example, an entry with type 1 and all four required fields but no quality
                // indicator is dropped, while the same entry with type 3 is kept.
                continue;
            }

            // Only the consecutive maximum and the quality indicator are optional. They default to
            // 0 and to TUException.getHalfSentinelValue(), and a test type other than 1 or 2
            // reaches that second default when it has no indicator.
            final VideoConfig config = new VideoConfig(testType,
                    obj.getString("videoTestResource"),
                    obj.getInt("videoTestTimeout"),
                    obj.getLong("videoTestSize"),
                    obj.optInt("videoTestConsecutiveMax", 0),
                    obj.optInt("videoQualityIndicator", TUException.getHalfSentinelValue()));
            // Accepted entries keep their array order; an array whose entries are all skipped
            // yields an empty list, which getVideoTests returns as is rather than the defaults.
            result.add(config);
        }
        return result;
    }

    //endregion






}
