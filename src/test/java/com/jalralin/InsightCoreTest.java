/*
 * Checks InsightCore start-up against a local NTP server. One test checks that the time service
 * switches to NTP and reports the server's offset. The other checks that init yields a persisted
 * GUID and keeps service switches. The server starts once for the whole class, and its address is
 * passed through the jalralin.ntp.server property that both tests' init calls run under.
 */
package com.jalralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalralin.internal.TimeInfo;
import com.jalralin.internal.TimeServer;
import com.jalralin.internal.TimeSources;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InsightCoreTest {

    private static timeserver.LocalNtpServer ntpServer;

    @BeforeClass
    public static void startTimeServer() throws Exception {
        // The argument is 3,600,000 ms, one hour. The first test expects a device drift of minus
        // that amount, within 10 s.
        ntpServer = new timeserver.LocalNtpServer(3_600_000L);
        System.setProperty("jalralin.ntp.server", ntpServer.address());
    }

    @AfterClass
    public static void stopTimeServer() {
        ntpServer.stop();
        System.clearProperty("jalralin.ntp.server");
    }

    @Test
    public void timeServerTakesItsClockFromNtp() throws Exception {
        InsightCore.init(RuntimeEnvironment.getApplication(), config.InsightSettings.CONFIG);
        TimeInfo info = TimeServer.getTimeInfo();
        // Polls up to 100 times, 50 ms apart (about 5 s), and idles the main looper each time so
        // that work posted there runs.
        for (int i = 0; i < 100 && info.TimeSource != TimeSources.NTP; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            info = TimeServer.getTimeInfo();
        }
        assertEquals(TimeSources.NTP, info.TimeSource);
        assertTrue(info.IsSynced);
        assertEquals(-3_600_000L, info.DeviceDriftMillis, 10_000L);
    }

    @Test
    public void initKeepsOneGuidAndStoresServiceSwitches() {
        InsightCore.init(RuntimeEnvironment.getApplication(), config.InsightSettings.CONFIG);
        assertTrue(InsightCore.isInitialized());
        String guid = InsightCore.getGUID();
        // 36 is the length of a UUID in its standard hyphenated text form.
        assertEquals(36, guid.length());
        // The GUID is also persisted, so a fresh InsightSettings on the same application reads
        // back the same value.
        assertEquals(guid, new InsightSettings(RuntimeEnvironment.getApplication()).getGuid());

        assertFalse(InsightCore.getConnectivityTestEnabled());
        InsightCore.setConnectivityTestEnabled(true);
        assertTrue(InsightCore.getConnectivityTestEnabled());
        assertFalse(InsightCore.getTrafficAnalyzerEnabled());
    }
}
