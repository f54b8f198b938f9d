/*
 * Checks the traffic analyzer end to end under Robolectric. Shadow telephony and traffic counters
 * are set, the SDK is started with the analyzer on, and the main looper clock is advanced one
 * sample interval at a time while the counters and the network type change. A newly built
 * analyzer's store must then read back one network's bytes, split by generation. A local time
 * server is started once for the class, and its address is published through a system property
 * before any test runs.
 */
package com.jalralin.internal;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.jalralin.InsightCore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TrafficAnalyzerTest {

    /**
     * Shared by every test in the class. It is started in the before-class hook and stopped in the
     * after-class hook.
     */
    private static timeserver.LocalNtpServer ntpServer;

    @BeforeClass
    public static void startTimeServer() throws Exception {
        ntpServer = new timeserver.LocalNtpServer(0);
        System.setProperty("jalralin.ntp.server", ntpServer.address());
    }

    @AfterClass
    public static void stopTimeServer() {
        ntpServer.stop();
        // Cleared so that later test classes in the same JVM do not see this class's time server
        // address.
        System.clearProperty("jalralin.ntp.server");
    }

    @Test
    public void trafficAnalyzerRecordsMobileBytesByNetworkAndReadsThemBackAtTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkOperatorName("Carrier");
        shadowOf(telephony).setNetworkOperator("26201");
        shadowOf(telephony).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        ShadowTrafficStats.setMobileRxBytes(1000);
        // These are the starting counters. The expected values below are differences from them,
        // for example 6000 - 1000 = 5000 down and 600 - 100 = 500 up while on LTE.
        ShadowTrafficStats.setMobileTxBytes(100);

        InsightCore.init(app, config.InsightSettings.CONFIG);
        InsightCore.setTrafficAnalyzerEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowTrafficStats.setMobileRxBytes(6000);
        ShadowTrafficStats.setMobileTxBytes(600);
        // Advances the looper clock by exactly one sample interval, so samples due in that time
        // run. The bytes gained here are expected in the gen4 fields.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TrafficAnalyzer.SAMPLE_INTERVAL_MS));
        // After the switch to UMTS only the download counter grows, by 6100 - 6000 = 100. The test
        // expects that in gen3BytesDown, and total down is 5000 + 100 = 5100.
        shadowOf(telephony).setDataNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
        ShadowTrafficStats.setMobileRxBytes(6100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TrafficAnalyzer.SAMPLE_INTERVAL_MS));
        InsightCore.setTrafficAnalyzerEnabled(false);

        // A new analyzer over the same application is built after the first was turned off, so the
        // expected stats are the ones recorded during the run rather than a live count.
        GenerationTraffic[] stats = new TrafficAnalyzer(app).store.getStatsArray();
        assertEquals(1, stats.length);
        assertEquals("Carrier", stats[0].carrierName);
        assertEquals("26201", stats[0].networkId);
        assertEquals(5000, stats[0].gen4BytesDown);
        assertEquals(500, stats[0].gen4BytesUp);
        assertEquals(1, stats[0].gen4Records.size());
        assertEquals(100, stats[0].gen3BytesDown);
        assertEquals(5100, stats[0].totalBytesDown);
    }
}
