/*
 * Holds the fixed strings and defaults that the measurement framework shares. Its bundles and
 * broadcasts are tied together only by identical key and action text, so a sender and a receiver
 * match only while both use the same string. It also holds two pieces of process-wide state: the
 * application context and an enabled flag. Both start out null or false until a setter runs. The
 * test server URLs are built fresh on every call from a system property, so a property change
 * takes effect the next time a URL is built.
 */
package com.calldorado.sdk.framework;

import android.content.Context;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the extras and actions that the measurement framework's bundles and broadcasts carry, the
 * defaults of its test settings, and the application context it runs in. The default test server URLs
 * are on this machine: the system property "qos.server" (a base URL ending in "/") points them at the
 * measurement test server, else http://localhost:8093/.
 */
final class BundleKeys {

    /** The framework's service, as another app's copy of this SDK names it too. */
    static final String SERVICE_NAME = "AnaSDKService";
    /**
     * A fresh install starts with collection consent neither granted nor refused.
     */
    static final AutomationConfig.ConsentState DEFAULT_COLLECTION_CONSENT = AutomationConfig.ConsentState.UNKNOWN;
    /**
     * The transfer and response defaults are boxed Integers. The int aliases below unbox them when
     * the class initializes, which works because none of them is null. Changing one of these
     * values also changes its alias.
     */
    static final Integer DEFAULT_DOWNLOAD_TIMEOUT = 10000;
    static final Integer DEFAULT_UPLOAD_TIMEOUT = 10000;
    static final Integer DEFAULT_RESPONSE_PACKET_COUNT = 10;
    static final Integer DEFAULT_RESPONSE_PACKET_SIZE = 64;
    static final Integer DEFAULT_RESPONSE_PACKET_DELAY = 100;
    static final Integer DEFAULT_RESPONSE_TIMEOUT = 10000;
    /**
     * The throughput test size default is also what getDefaultNetworkMode returns, so the two
     * always agree.
     */
    static final NumberParser DEFAULT_THROUGHPUT_TEST_SIZE = NumberParser.MEDIUM_TEST;
    /**
     * These aliases copy the values above, so each pair of names reads the same number. For
     * example, DEFAULT_THROUGHPUT_TEST_DOWNLOAD_TIMEOUT is 10000 because DEFAULT_DOWNLOAD_TIMEOUT
     * is 10000.
     */
    static final int DEFAULT_THROUGHPUT_TEST_DOWNLOAD_TIMEOUT = DEFAULT_DOWNLOAD_TIMEOUT;
    static final int DEFAULT_THROUGHPUT_TEST_UPLOAD_TIMEOUT = DEFAULT_UPLOAD_TIMEOUT;
    static final int DEFAULT_NUMBER_OF_SERVER_RESPONSE_TEST_PACKETS = DEFAULT_RESPONSE_PACKET_COUNT;
    static final int DEFAULT_SERVER_RESPONSE_TEST_PACKET_SIZE = DEFAULT_RESPONSE_PACKET_SIZE;
    static final int DEFAULT_SERVER_RESPONSE_TEST_PACKET_DELAY = DEFAULT_RESPONSE_PACKET_DELAY;
    static final int DEFAULT_SERVER_RESPONSE_TEST_TIMEOUT = DEFAULT_RESPONSE_TIMEOUT;

    /** Least time between two tests of a kind, in seconds. */
    static final long DEFAULT_MIN_PASSIVE_TEST_DELTA = 3600;
    /**
     * Response tests may run every 600 s (10 min), which is six times as often as throughput or
     * passive tests at 3600 s (1 h).
     */
    static final long DEFAULT_MIN_RESPONSE_TEST_DELTA = 600;
    static final long DEFAULT_MIN_THROUGHPUT_TEST_DELTA = 3600;
    /** How often the deployment configuration is refreshed, in seconds. */
    static final long DEFAULT_UPDATE_FREQUENCY = 3600;
    /**
     * Starts false beside the hourly DEFAULT_UPDATE_FREQUENCY of 3600 s.
     */
    static final boolean DEFAULT_UPDATE_FREQUENCY_SET = false;

    /**
     * Dynamic configuration is off by default, while passive testing is on.
     */
    static final boolean DEFAULT_DYNAMIC_CONFIGURATION_ENABLED = false;
    static final boolean DEFAULT_PASSIVE_MODE_ENABLED = true;
    /**
     * Each DEFAULT_ENABLE_ or DEFAULT_EXPORT_ name is an alias of the field just above it. For
     * example, DEFAULT_EXPORT_ON_CELLULAR reads false because DEFAULT_EXPORTING_ON_CELLULAR is
     * false.
     */
    static final boolean DEFAULT_ENABLE_PASSIVE_TEST = DEFAULT_PASSIVE_MODE_ENABLED;
    static final boolean DEFAULT_QOS_TEST_ON_LOCATION_CHANGE = false;
    static final boolean DEFAULT_ENABLE_QOS_TEST_ON_LOCATION_CHANGE = DEFAULT_QOS_TEST_ON_LOCATION_CHANGE;
    /**
     * By default, exports go over Wi-Fi but not over cellular, and error logs are not exported
     * with the data.
     */
    static final boolean DEFAULT_EXPORTING_ON_WIFI = true;
    static final boolean DEFAULT_EXPORT_ON_WIFI = DEFAULT_EXPORTING_ON_WIFI;
    static final boolean DEFAULT_EXPORTING_ON_CELLULAR = false;
    static final boolean DEFAULT_EXPORT_ON_CELLULAR = DEFAULT_EXPORTING_ON_CELLULAR;
    static final boolean DEFAULT_EXPORTING_LOGS_WITH_DATA = false;
    static final boolean DEFAULT_EXPORT_ERROR_LOGS_WITH_DATA = DEFAULT_EXPORTING_LOGS_WITH_DATA;

    /** No filter: tests run everywhere, on every network and operator. */
    static final ArrayList<Double[]> DEFAULT_LOCATION_FILTER = new ArrayList<>();
    /**
     * Each default filter is a single shared mutable instance, so anything added to one is seen by
     * every reader of that default.
     */
    static final ArrayList<Double[]> DEFAULT_VIDEO_LOCATION_FILTER = new ArrayList<>();
    /**
     * This holds the same empty video location filter as the list above, but in JSONArray form.
     */
    static final JSONArray DEFAULT_VIDEO_TEST_LOCATION_FILTER = new JSONArray();
    static final ArrayList<String> DEFAULT_SSID_TEST_FILTER = new ArrayList<>();
    static final ArrayList<String> DEFAULT_MCCMNC_TEST_FILTER = new ArrayList<>();
    static final ArrayList<String> DEFAULT_MCC_TEST_FILTER = new ArrayList<>();
    /**
     * Refers to the very same list object as DEFAULT_MCC_TEST_FILTER, so the two names can never
     * differ.
     */
    static final ArrayList<String> DEFAULT_MCC_COUNTRY_TEST_FILTER = DEFAULT_MCC_TEST_FILTER;
    /** No video tests unless the deployment configuration names some. */
    static final List<VideoConfig> DEFAULT_VIDEO_TESTS = new ArrayList<>();
    /**
     * Balanced power accuracy is the location request priority used when no other is configured.
     */
    static final LocationPriority DEFAULT_LOCATION_PRIORITY = LocationPriority.PRIORITY_BALANCED_POWER_ACCURACY;

    /** Extra time that a throughput test gets on a slow (2G) connection. */
    private static final long EXTENDED_TIMEOUT_MS = 10000;

    /**
     * Holds the application context rather than whatever context was passed in. It stays null
     * until setContext runs.
     */
    private static Context context;
    /**
     * Starts false and only changes through setEnabled.
     */
    private static boolean enabled;

    /**
     * No instances can be created; every member is static.
     */
    private BundleKeys() {
    }

    /**
     * Stores the application context so that a short-lived component passed in is not kept alive.
     * Passing null clears the stored context.
     */
    static void setContext(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
    }

    /**
     * Returns null when setContext has not run yet or was given null, so callers must be prepared
     * for null.
     */
    static Context appContext() {
        return context;
    }

    static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    static boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns 10000 ms, the extra allowance for a throughput test on a 2G connection.
     */
    static long extendedTimeoutMs() {
        return EXTENDED_TIMEOUT_MS;
    }

    private static String serverUrl() {
        return System.getProperty("qos.server", "http://localhost:8093/");
    }

    static NumberParser getDefaultNetworkMode() {
        return DEFAULT_THROUGHPUT_TEST_SIZE;
    }

    static String getDefaultDownloadUrl() {
        return serverUrl() + "download";
    }

    static String getDefaultExportUrl() {
        return serverUrl() + "export";
    }

    static String getDefaultUploadUrl() {
        return serverUrl() + "upload";
    }

    /** A stored configuration list that holds nothing. */
    static String getEmptyConfigMarker() {
        // This is the JSON text of an empty array, so comparing a stored list with this string
        // tests whether it is empty.
        return "[]";
    }

    static String getDefaultServerResponseUrl() {
        return serverUrl() + "response";
    }

    /**
     * From here on, each method returns a fixed extra name. Renaming one breaks any reader that
     * still looks up the old name.
     */
    static String activeNetworkModeKey() {
        return "activeNetworkMode";
    }

    static String asuValuesKey() {
        return "asuValues";
    }

    static String avgDsDelayKey() {
        return "avgDsDelay";
    }

    static String avgPsDelayKey() {
        return "avgPsDelay";
    }

    static String avgQueueDelayKey() {
        return "avgQueueDelay";
    }

    static String avgRttKey() {
        return "avgRtt";
    }

    static String avgRxBpsKey() {
        return "avgRxBps";
    }

    static String avgTransferTimeKey() {
        return "avgTransferTime";
    }

    static String avgTxBpsKey() {
        return "avgTxBps";
    }

    /**
     * The bars, broadcast bars, interface and tower keys come in start and end pairs, naming the
     * value at the start and at the end of a test.
     */
    static String barsEndKey() {
        return "barsEnd";
    }

    static String barsKey() {
        return "bars";
    }

    static String barsStartKey() {
        return "barsStart";
    }

    static String broadcastBarsEndKey() {
        return "broadcastBarsEnd";
    }

    static String broadcastBarsStartKey() {
        return "broadcastBarsStart";
    }

    static String bweKey() {
        return "bwe";
    }

    static String bwsKey() {
        return "bws";
    }

    static String cancelledKey() {
        return "cancelled";
    }

    static String cellIdentifiersKey() {
        return "cellIdentifiers";
    }

    static String cellularStateKey() {
        return "cellularState";
    }

    static String connectedBandKey() {
        return "connectedBand";
    }

    static String downloadBytesKey() {
        return "downloadBytes";
    }

    static String downloadHostKey() {
        return "downloadHost";
    }

    static String downloadIpKey() {
        return "downloadIp";
    }

    static String downloadStatusKey() {
        return "downloadStatus";
    }

    static String downloadThroughputKey() {
        return "downloadThroughput";
    }

    static String enabledNetworkModesKey() {
        return "enabledNetworkModes";
    }

    static String endTimeKey() {
        return "endTime";
    }

    static String errorPercentKey() {
        return "errorPercent";
    }

    static String eventTypeKey() {
        return "eventType";
    }

    /**
     * The action names are qualified with the package name. A receiver filtering on one must use
     * exactly this text.
     */
    static String getBroadcastAction() {
        return "com.calldorado.sdk.framework.broadcastAction";
    }

    static String getBroadcastExtraKey() {
        return "getBroadcastExtra";
    }

    /**
     * The QoS action carries its extras under the getQos keys that follow.
     */
    static String getQosAction() {
        return "com.calldorado.sdk.framework.qosAction";
    }

    static String getQosFirstKey() {
        return "getQosFirst";
    }

    static String getQosFlagKey() {
        return "getQosFlag";
    }

    /**
     * Unlike getQosFlagKey, this returns "qosFlagKey2" without the "get" prefix, so the method
     * name and its value do not follow the same pattern.
     */
    static String getQosFlagKey2() {
        return "qosFlagKey2";
    }

    static String getQosSecondKey() {
        return "getQosSecond";
    }

    static String getStatusExtraKey() {
        return "getStatusExtra";
    }

    /**
     * The video keys are listed in text order (1, 10 to 19, 2, 20 to 22, 3 to 9). Each of the
     * numbers 1 to 22 is returned exactly once, as "videoKey" followed by that number.
     */
    static String getVideoKey1() {
        return "videoKey1";
    }

    static String getVideoKey10() {
        return "videoKey10";
    }

    static String getVideoKey11() {
        return "videoKey11";
    }

    static String getVideoKey12() {
        return "videoKey12";
    }

    static String getVideoKey13() {
        return "videoKey13";
    }

    static String getVideoKey14() {
        return "videoKey14";
    }

    static String getVideoKey15() {
        return "videoKey15";
    }

    static String getVideoKey16() {
        return "videoKey16";
    }

    static String getVideoKey17() {
        return "videoKey17";
    }

    static String getVideoKey18() {
        return "videoKey18";
    }

    static String getVideoKey19() {
        return "videoKey19";
    }

    static String getVideoKey2() {
        return "videoKey2";
    }

    static String getVideoKey20() {
        return "videoKey20";
    }

    static String getVideoKey21() {
        return "videoKey21";
    }

    static String getVideoKey22() {
        return "videoKey22";
    }

    static String getVideoKey3() {
        return "videoKey3";
    }

    static String getVideoKey4() {
        return "videoKey4";
    }

    static String getVideoKey5() {
        return "videoKey5";
    }

    static String getVideoKey6() {
        return "videoKey6";
    }

    static String getVideoKey7() {
        return "videoKey7";
    }

    static String getVideoKey8() {
        return "videoKey8";
    }

    static String getVideoKey9() {
        return "videoKey9";
    }

    static String heuristicsFlagKey() {
        return "heuristicsFlag";
    }

    /**
     * The ICMP keys name the ping statistics of a test: counts sent and received, minimum, maximum
     * and average values, and error counts.
     */
    static String icmpAverageDiffKey() {
        return "icmpAverageDiff";
    }

    static String icmpAveragePingKey() {
        return "icmpAveragePing";
    }

    static String icmpAvgTtlKey() {
        return "icmpAvgTtl";
    }

    static String icmpDestinationUnreachableKey() {
        return "icmpDestinationUnreachable";
    }

    static String icmpErrorDispersionKey() {
        return "icmpErrorDispersion";
    }

    static String icmpMaxDiffKey() {
        return "icmpMaxDiff";
    }

    static String icmpMaxPingKey() {
        return "icmpMaxPing";
    }

    static String icmpMinDiffKey() {
        return "icmpMinDiff";
    }

    static String icmpMinPingKey() {
        return "icmpMinPing";
    }

    static String icmpPassesKey() {
        return "icmpPasses";
    }

    static String icmpReceivedKey() {
        return "icmpReceived";
    }

    static String icmpSentKey() {
        return "icmpSent";
    }

    static String icmpTimeExceededKey() {
        return "icmpTimeExceeded";
    }

    static String interfaceEndKey() {
        return "interfaceEnd";
    }

    static String interfaceStartKey() {
        return "interfaceStart";
    }

    static String maxDlThroughputKey() {
        return "maxDlThroughput";
    }

    static String maxUlThroughputKey() {
        return "maxUlThroughput";
    }

    static String minRttKey() {
        return "minRtt";
    }

    static String networkTypeKey() {
        return "networkType";
    }

    static String networkTypesKey() {
        return "networkTypes";
    }

    static String periodStartTimeKey() {
        return "periodStartTime";
    }

    static String processStateKey() {
        return "processState";
    }

    static String remainingQuotaKey() {
        return "remainingQuota";
    }

    static String remainingVideoQuotaKey() {
        return "remainingVideoQuota";
    }

    /**
     * These three response extras travel together with the response-related actions and keys.
     */
    static String responseKeyExtra() {
        return "responseKeyExtra";
    }

    static String responseReferrerExtra() {
        return "responseReferrerExtra";
    }

    static String responseServiceExtra() {
        return "responseServiceExtra";
    }

    /**
     * The result action carries its payload under resultExtraKey.
     */
    static String resultAction() {
        return "com.calldorado.sdk.framework.resultAction";
    }

    static String resultExtraKey() {
        return "resultExtra";
    }

    static String retransmissionTimeKey() {
        return "retransmissionTime";
    }

    static String rxBytesKey() {
        return "rxBytes";
    }

    static String rxPacketsKey() {
        return "rxPackets";
    }

    /**
     * The SDK status action carries its payload under sdkStatusExtra.
     */
    static String sdkStatusAction() {
        return "com.calldorado.sdk.framework.sdkStatusAction";
    }

    static String sdkStatusExtra() {
        return "sdkStatusExtra";
    }

    static String signalKey() {
        return "signal";
    }

    static String startTimeKey() {
        return "startTime";
    }

    static String statusKey() {
        return "status";
    }

    /**
     * The TCP keys hold the sent and success counts and the setup and transfer delays of the TCP
     * part of a test.
     */
    static String tcpSentKey() {
        return "tcpSent";
    }

    static String tcpSetupDelayKey() {
        return "tcpSetupDelay";
    }

    static String tcpSuccessKey() {
        return "tcpSuccess";
    }

    static String tcpTransferDelayKey() {
        return "tcpTransferDelay";
    }

    static String testResultKey() {
        return "testResult";
    }

    static String testStateKey() {
        return "testState";
    }

    static String throughputFlagKey() {
        return "throughputFlag";
    }

    static String timeZoneKey() {
        return "timeZone";
    }

    static String timestampExtraKey() {
        return "timestampExtra";
    }

    static String totalReducedTcpDataKey() {
        return "totalReducedTcpData";
    }

    /**
     * The tower keys pair with the interface keys above, naming the serving cell at the start and
     * at the end.
     */
    static String towerEndKey() {
        return "towerEnd";
    }

    static String towerStartKey() {
        return "towerStart";
    }

    static String txBytesKey() {
        return "txBytes";
    }

    static String txPacketsKey() {
        return "txPackets";
    }

    static String uploadBytesKey() {
        return "uploadBytes";
    }

    static String uploadHostKey() {
        return "uploadHost";
    }

    static String uploadIpKey() {
        return "uploadIp";
    }

    static String uploadStatusKey() {
        return "uploadStatus";
    }

    static String uploadThroughputKey() {
        return "uploadThroughput";
    }

    /**
     * Like every other key, this returns its name unchanged.
     */
    static String wtsKey() {
        return "wts";
    }
}
