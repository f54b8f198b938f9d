package com.calldorado.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.net.TrafficStats;
import android.os.Bundle;

import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

import qosserver.QosTestServer;

/**
 * The throughput test that the framework's start schedules and the server response test as
 * ServerResponseTask runs it, on the settings' default test configuration pointed at the local test server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActiveTestsTest.ServerTrafficStats.class)
public class ActiveTestsTest {
    /**
     * The device's traffic counters, from the local test server: received is what it has sent; sent is what it has read,
     * once it has read all that the client handed over (the loopback socket holds what the server has not read yet).
     */
    @Implements(TrafficStats.class)
    public static class ServerTrafficStats extends ShadowTrafficStats {
        @Implementation
        protected static long getTotalRxBytes() {
            return 1000 + server.bytesSent();
        }

        @Implementation
        protected static long getTotalTxBytes() {
            long read;
            do {
                read = server.bytesReceived();
                LockSupport.parkNanos(50_000_000);
            } while (read != server.bytesReceived());
            return 1000 + read;
        }
    }

    private static QosTestServer server;
    private Context context;

    @Before
    public void start() throws Exception {
        server = new QosTestServer();
        System.setProperty("qos.server", server.start(0));
        context = RuntimeEnvironment.getApplication();
        SdkState.setAppContext(context);
        SdkState.setSettings(null);
    }

    @After
    public void stop() throws Exception {
        if (SdkState.isInitialized()) {
            ConnectionEvents.stop(false, true);
        }
        server.stop();
        System.clearProperty("qos.server");
    }

    private Bundle connection() {
        return ConnectionUtils.buildConnectionBundle(context, NetworkType.WIFI, 3, System.currentTimeMillis(), 1, 2, 3, 4);
    }

    @Test
    public void theStartsThroughputTestLoadsItsSizeBothWaysAndStoresTheRates() throws Exception {
        long now = System.currentTimeMillis();
        // as after a granted key: its validity (epoch seconds) has not ended, so the tests are not deferred
        DeploymentKeyManager.setDkExpirationTime(context, UtilityFunctions.toSeconds(now) + 3600);
        ConnectionEvents.start(context, "agent");
        String rates = " FROM " + AppConstants.QOS_TABLE_NAME + " WHERE avgTxBps > 0";
        for (int i = 0; i < 300 && DatabaseUtils.longForQuery(SdkState.getDatabase(), "SELECT COUNT(*)" + rates, null) == 0; i++) {
            Thread.sleep(50);
        }
        int size = BundleKeys.DEFAULT_THROUGHPUT_TEST_SIZE.getSize();
        assertEquals(size, server.bytesSent());
        assertEquals(size, server.bytesReceived());
        try (android.database.Cursor c = SdkState.getDatabase().rawQuery("SELECT eventType, testResult, avgRxBps" + rates, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(SdkEventType.OnStart.getValue(), c.getInt(0));
            assertEquals(1, c.getInt(1));
            assertTrue(c.getDouble(2) > 0);
        }
        // a test marks the session's first test: a result from before it is left over
        long first = ConnectionConditions.getFirstTestTime();
        assertTrue(first != TUException.getSentinelValue() && first <= UtilityFunctions.toSeconds(System.currentTimeMillis()));
        assertFalse(ActiveMeasurements.shouldProcessResult(first - 1, SdkEventType.OnThroughputTimer.getValue()));
    }

    @Test
    public void serverResponseTestTimesEachPacketAndCountsTheLost() throws Exception {
        TestConfig2 test = SdkState.getSettings().currentConfiguration;
        Bundle result = BundleFactory.runServerResponseTest(NetworkType.WIFI, System.currentTimeMillis(), test, 1,
                SdkEventType.OnServerResponseTimer.getValue(), connection());
        int packets = BundleKeys.DEFAULT_NUMBER_OF_SERVER_RESPONSE_TEST_PACKETS;
        assertEquals(packets, result.getInt(BundleKeys.tcpSentKey()));
        assertEquals(packets, result.getInt(BundleKeys.tcpSuccessKey()));
        assertEquals(0, result.getDouble(BundleKeys.errorPercentKey()), 0);
        assertTrue(result.getDouble(BundleKeys.minRttKey()) > 0);
        assertTrue(result.getDouble(BundleKeys.avgRttKey()) >= result.getDouble(BundleKeys.minRttKey()));
        assertFalse(result.getBoolean(BundleKeys.throughputFlagKey()));
        // the result goes into the framework's QoS table
        ActiveMeasurements.insertQosResult(result);
        SdkState.getDbExecutor().submit(() -> { }).get();
        try (android.database.Cursor c = DbManager.query(SdkState.getDatabase(), AppConstants.QOS_TABLE_NAME)) {
            assertTrue(c.moveToFirst());
            assertEquals(packets, c.getInt(c.getColumnIndex("tcpSent")));
        }

        // no server: every packet is lost and no round trip is given
        server.stop();
        result = BundleFactory.runServerResponseTest(NetworkType.WIFI, System.currentTimeMillis(), test, 1,
                SdkEventType.OnServerResponseTimer.getValue(), connection());
        assertEquals(0, result.getInt(BundleKeys.tcpSuccessKey()));
        assertEquals(100, result.getDouble(BundleKeys.errorPercentKey()), 0);
        assertFalse(result.containsKey(BundleKeys.avgRttKey()));
    }
}
