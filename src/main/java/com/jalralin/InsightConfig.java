package com.jalralin;

/**
 * The settings the host app hands to {@link InsightCore#init}: the project it reports for,
 * whether the time server keeps an NTP-corrected clock, and the speed test server. The system
 * property "jalralin.speedtest.server" (host[:port]) names the speed test's control server.
 */
public class InsightConfig {

    private static final int DEFAULT_CONTROL_PORT = 20000;

    private final String projectId;
    private final boolean timeServerEnabled;

    public InsightConfig(String projectId, boolean timeServerEnabled) {
        this.projectId = projectId;
        this.timeServerEnabled = timeServerEnabled;
    }

    public String getProjectId() {
        return projectId;
    }

    public boolean isTimeServerEnabled() {
        return timeServerEnabled;
    }

    /** Speed test results are also kept in the local statistics. */
    public boolean isStatsEnabled() {
        return true;
    }

    /** The provider of a mobile network is not looked up for speed tests. */
    public boolean isMobileIspLookupEnabled() {
        return false;
    }

    public String getSpeedtestServerAddress() {
        String server = System.getProperty("jalralin.speedtest.server", "");
        int colon = server.lastIndexOf(':');
        return colon < 0 ? server : server.substring(0, colon);
    }

    public int getSpeedtestControlPort() {
        String server = System.getProperty("jalralin.speedtest.server", "");
        int colon = server.lastIndexOf(':');
        return colon < 0 ? DEFAULT_CONTROL_PORT : Integer.parseInt(server.substring(colon + 1));
    }
}
