/*
 * Holds static QoS test settings and chooses test hosts for a TestConfig2. findNearestServer
 * parses the server list from the config extras, takes the device position from
 * GoogleLocationService and returns the closest server. resolveHosts and resolveTargetHost use
 * that server's hosts, falling back to the config's operator, region and city. The enable flags
 * are plain statics set from outside, and the timeouts, counts and limits are fixed constants
 * behind getters.
 */
package com.calldorado.sdk.framework;

import android.location.Location;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class QoSConfig {

    private static final String TAG = "TTQoSTestConfiguration";
    private static final int SERVER_TIMEOUT_MS = 10000;
    private static final int PING_TIMEOUT_MS = 10000;
    private static final int UPLOAD_TIMEOUT_MS = 10000;
    private static final int DOWNLOAD_TIMEOUT_MS = 10000;
    private static boolean legacyEnabled;
    private static boolean enabled;

    private static final int PING_COUNT = 10;
    private static final double DISTANCE_THRESHOLD_M = 500.0;
    private static final int MAX_SERVERS = 10;
    private static final int SAMPLE_INTERVAL_MS = 1000;

    @Deprecated
    static void setLegacyEnabled(final boolean inEnabled) {
        legacyEnabled = inEnabled;
    }

    static void setEnabled(final boolean inEnabled) {
        enabled = inEnabled;
    }

    /**
     * Returns null in four cases: the list is absent, the location client is not connected, the
     * device position holds the sentinel, or no server has usable coordinates.
     */
    private static QoSServerParser.QoSServer findNearestServer(JSONObject extras) {
        QoSServerParser.QoSServer nearestServer = null;

        try {
            ArrayList<QoSServerParser.QoSServer> qtServers = parseServers(extras);
            if (qtServers == null) {
                return nearestServer;
            }

            if (!GoogleLocationService.isClientConnected()) {
                return nearestServer;
            }

            Location lastKnownLocation = new Location("LastDevLoc");
            lastKnownLocation.setLatitude(GoogleLocationService.getLatitude());
            lastKnownLocation.setLongitude(GoogleLocationService.getLongitude());
            // A device coordinate equal to the TUException sentinel ends the search with null.
            // Servers with a sentinel coordinate are skipped the same way below.
            if (lastKnownLocation.getLatitude() == TUException.getSentinelValue()
                    || lastKnownLocation.getLongitude() == TUException.getSentinelValue()) {
                return nearestServer;
            }

            double smallest = Double.MAX_VALUE;
            for (QoSServerParser.QoSServer server : qtServers) {

                if (server.getLatitude() == TUException.getSentinelValue()
                        || server.getLongitude() == TUException.getSentinelValue()) {
                    continue;
                }

                Location serverLocation = new Location("Server Loc");
                serverLocation.setLatitude(server.getLatitude());
                serverLocation.setLongitude(server.getLongitude());

                // Both positions must also pass isValidLocation. The device check is repeated for
                // each server, although its position does not change inside the loop.
                if (GoogleLocationService.isValidLocation(serverLocation)
                        && GoogleLocationService.isValidLocation(lastKnownLocation)) {
                    double distance = serverLocation.distanceTo(lastKnownLocation);
                    // The strict comparison keeps the earlier server when distances tie.
                    // distanceTo gives metres, so two servers both 300 m away leave the first one
                    // chosen.
                    if (distance < smallest) {
                        smallest = distance;
                        nearestServer = server;
                    }
                }
            }
        } catch (Exception e) {
            String msg = "Failure to obtain QTServers for location";
            LoggerRegistry.report(LogLevel.ERROR.minCode, TAG, msg, e);
        }

        return nearestServer;
    }

    private static ArrayList<QoSServerParser.QoSServer> parseServers(JSONObject extras) {
        // A missing qtServers key, null extras (its NullPointerException is caught) or a parse
        // failure all give null.
        try {
            if (extras.has("qtServers")) {
                JSONArray qtServers = extras.getJSONArray("qtServers");
                return qtServers != null ? QoSServerParser.parseServers(qtServers) : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    protected static String[] resolveHosts(TestConfig2 testConfig2) {
        // Slot 0 holds the download host, slot 1 the upload host and slot 2 the server host. Each
        // slot falls back on its own to operator, region and city respectively.
        String[] hosts = new String[3];

        QoSServerParser.QoSServer nearestServer = findNearestServer(testConfig2.getExtras());
        // With no nearest server, all three slots come from the config: operator, region and city
        // in that order.
        if (nearestServer == null) {
            hosts[0] = testConfig2.getOperator();
            hosts[1] = testConfig2.getRegion();
        } else {
            if (nearestServer.getDownloadThroughput() != null) {
                hosts[0] = nearestServer.getDownloadThroughput();
            } else {
                hosts[0] = testConfig2.getOperator();
            }
            if (nearestServer.getUploadThroughput() != null) {
                hosts[1] = nearestServer.getUploadThroughput();
            } else {
                hosts[1] = testConfig2.getRegion();
            }
            if (nearestServer.getServer() != null) {
                hosts[2] = nearestServer.getServer();
            } else {
                hosts[2] = testConfig2.getCity();
            }
            return hosts;
        }

        hosts[2] = testConfig2.getCity();
        return hosts;
    }

    protected static String resolveTargetHost(TestConfig2 testConfig2) {
        QoSServerParser.QoSServer selectedServer = findNearestServer(testConfig2.getExtras());
        // Unlike resolveHosts, a found server whose getServer is null yields null here instead of
        // the city.
        return selectedServer != null ? selectedServer.getServer() : testConfig2.getCity();
    }

    @Deprecated
    static boolean isLegacyEnabled() {
        return legacyEnabled;
    }

    protected static boolean isEnabled() {
        return enabled;
    }

    static int getDownloadTimeoutMs() {
        return DOWNLOAD_TIMEOUT_MS;
    }

    static int getPingCount() {
        return PING_COUNT;
    }

    static double getDistanceThresholdM() {
        return DISTANCE_THRESHOLD_M;
    }

    static int getMaxServers() {
        return MAX_SERVERS;
    }

    static int getSampleIntervalMs() {
        return SAMPLE_INTERVAL_MS;
    }

    static int getServerTimeoutMs() {
        return SERVER_TIMEOUT_MS;
    }

    static int getPingTimeoutMs() {
        return PING_TIMEOUT_MS;
    }

    static int getUploadTimeoutMs() {
        return UPLOAD_TIMEOUT_MS;
    }
}
