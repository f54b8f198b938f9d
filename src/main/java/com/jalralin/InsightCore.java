/*
 * Keeps the SDK's shared components in static fields, which init fills once from the application
 * context; a second init returns early, so the first config wins. Every getter returns null before
 * init. The service switches read and write booleans in InsightSettings under the constant names
 * below; before init they report false, and setting them does nothing. The traffic analyzer is the
 * one service whose switch also starts or stops a running component, both at init and when
 * toggled.
 */
package com.jalralin;

import android.content.Context;

import com.jalralin.internal.DatabaseHelper;
import com.jalralin.internal.RadioController;
import com.jalralin.internal.StatsDatabase;
import com.jalralin.internal.TimeServer;
import com.jalralin.internal.TrafficAnalyzer;
import com.jalralin.internal.WifiController;

/**
 * Entry point of the P3 insight SDK: the host initializes it once and switches its services on or off.
 */
public final class InsightCore {

    /**
     * These strings are the preference keys in the p3insight file, so renaming one loses that
     * switch's stored value.
     */
    private static final String CONNECTIVITY_TEST = "connectivityTest";
    private static final String COVERAGE_MAPPER = "coverageMapperService";
    private static final String VOICE_SERVICE = "voiceService";
    private static final String APP_USAGE_SERVICE = "appUsageService";
    private static final String TRAFFIC_ANALYZER = "trafficAnalyzer";

    private static InsightConfig insightConfig;
    private static InsightSettings insightSettings;
    private static TimeServer timeServer;
    private static RadioController radioController;
    private static WifiController wifiController;
    private static DatabaseHelper databaseHelper;
    private static StatsDatabase statsDatabase;
    private static TrafficAnalyzer trafficAnalyzer;

    private InsightCore() {
    }

    /**
     * synchronized, so two threads calling init at once cannot both pass the null check and build
     * two sets of components.
     */
    public static synchronized void init(Context context, InsightConfig config) {
        if (insightSettings != null) {
            return;
        }
        insightConfig = config;
        insightSettings = new InsightSettings(context.getApplicationContext());
        timeServer = new TimeServer();
        radioController = new RadioController(context.getApplicationContext());
        wifiController = new WifiController(context.getApplicationContext());
        databaseHelper = new DatabaseHelper(context.getApplicationContext());
        statsDatabase = new StatsDatabase(context.getApplicationContext());
        trafficAnalyzer = new TrafficAnalyzer(context.getApplicationContext());
        // The switch is stored, so an analyzer enabled in an earlier run starts again at init.
        if (getTrafficAnalyzerEnabled()) {
            trafficAnalyzer.start();
        }
    }

    public static boolean isInitialized() {
        return insightSettings != null;
    }

    public static InsightConfig getInsightConfig() {
        return insightConfig;
    }

    public static InsightSettings getInsightSettings() {
        return insightSettings;
    }

    public static TimeServer getTimeServer() {
        return timeServer;
    }

    public static RadioController getRadioController() {
        return radioController;
    }

    public static WifiController getWifiController() {
        return wifiController;
    }

    public static DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    public static StatsDatabase getStatsDatabase() {
        return statsDatabase;
    }

    public static String getGUID() {
        // Before init this returns the empty string rather than null; after init the GUID is
        // created on the first call and then kept.
        return isInitialized() ? insightSettings.getGuid() : "";
    }

    public static boolean getConnectivityTestEnabled() {
        return isEnabled(CONNECTIVITY_TEST);
    }

    public static void setConnectivityTestEnabled(boolean enabled) {
        setEnabled(CONNECTIVITY_TEST, enabled);
    }

    public static boolean getCoverageMapperServiceEnabled() {
        return isEnabled(COVERAGE_MAPPER);
    }

    public static void setCoverageMapperServiceEnabled(boolean enabled) {
        setEnabled(COVERAGE_MAPPER, enabled);
    }

    public static boolean getVoiceServiceEnabled() {
        return isEnabled(VOICE_SERVICE);
    }

    public static void setVoiceServiceEnabled(boolean enabled) {
        setEnabled(VOICE_SERVICE, enabled);
    }

    public static boolean getAppUsageServiceEnabled() {
        return isEnabled(APP_USAGE_SERVICE);
    }

    public static void setAppUsageServiceEnabled(boolean enabled) {
        setEnabled(APP_USAGE_SERVICE, enabled);
    }

    public static boolean getTrafficAnalyzerEnabled() {
        return isEnabled(TRAFFIC_ANALYZER);
    }

    public static void setTrafficAnalyzerEnabled(boolean enabled) {
        setEnabled(TRAFFIC_ANALYZER, enabled);
        // The stored switch is written first, and then the analyzer is started or stopped. Before
        // init neither step happens, so nothing is remembered for init to act on.
        if (isInitialized()) {
            if (enabled) {
                trafficAnalyzer.start();
            } else {
                trafficAnalyzer.stop();
            }
        }
    }

    /**
     * Returns false both before init and for a service that was never switched on, because
     * InsightSettings defaults missing keys to false.
     */
    private static boolean isEnabled(String service) {
        return isInitialized() && insightSettings.isEnabled(service);
    }

    private static void setEnabled(String service, boolean enabled) {
        if (isInitialized()) {
            insightSettings.setEnabled(service, enabled);
        }
    }
}
