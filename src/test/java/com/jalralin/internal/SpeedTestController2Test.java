/*
 * Runs SpeedTestController2 against local NTP and speed-test servers and checks three endings. A
 * full run must produce its measurements and saved rows. A refused control connection must end in
 * ERROR with its result still saved. A stop during download must end ABORTED with nothing saved.
 * startSpeedTest wires a listener that appends each state and result code to the test's lists, and
 * awaitEnd idles the main looper until the last recorded state is terminal. The server address is
 * a system property set per test, so each test can point at the live server or at a closed port.
 */
package com.jalralin.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.jalralin.InsightCore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestController2Test {

    private static timeserver.LocalNtpServer ntpServer;
    private static speedtest.LocalSpeedTestServer speedTestServer;
    /** 1 MB/s on each of the download's three connections: 24000 kbit/s together. */
    private static final long BYTES_PER_SECOND = 1_000_000L;

    /**
     * JUnit builds a new instance for each test, so these lists start empty every time; the
     * listener fills them in call order.
     */
    private final List<SpeedTestState> states = new ArrayList<>();
    private final List<ResultCode> codes = new ArrayList<>();

    @BeforeClass
    public static void startServers() throws Exception {
        ntpServer = new timeserver.LocalNtpServer(0);
        System.setProperty("jalralin.ntp.server", ntpServer.address());
        speedTestServer = new speedtest.LocalSpeedTestServer(BYTES_PER_SECOND);
    }

    @AfterClass
    public static void stopServers() {
        ntpServer.stop();
        speedTestServer.stop();
        System.clearProperty("jalralin.ntp.server");
        // The speed-test property is set inside each test, so it is cleared only here, after all
        // tests have run.
        System.clearProperty("jalralin.speedtest.server");
    }

    @Test
    public void speedTestMeasuresLatencyDownloadUploadAndRouteAndStoresItsResult() throws Exception {
        System.setProperty("jalralin.speedtest.server", speedTestServer.address());
        InsightCore.init(RuntimeEnvironment.getApplication(), config.InsightSettings.CONFIG);
        long statsBefore = savedStats();
        SpeedTestController2 controller = startSpeedTest(true);

        assertEquals(SpeedTestState.END, awaitEnd());
        // END is posted before the runner thread saves the result
        for (int i = 0; i < 200 && savedStats() == statsBefore; i++) {
            // Each pass sleeps 50 ms, up to 200 times (about 10 s), until a new speedtests row
            // appears.
            Thread.sleep(50);
        }
        SpeedTestResult result = controller.getResult();
        assertEquals(EndState.Finish, result.SpeedtestEndState);
        assertEquals(4, result.LatencyTest.MeasurementPoints.length);
        assertEquals(35, result.DownloadTest.MeasurementPoints.length);
        // Three connections × 1,000,000 B/s × 8 bits = 24,000,000 bit/s, which is 24000 kbit/s.
        // The tolerance accepts 12000 to 36000.
        assertEquals(24000, result.DownloadTest.ThroughputRateAvg, 12000);
        assertTrue(result.UploadTest.BytesTransmitted > 0 && result.UploadTest.ThroughputRateAvg > 0);
        // The address has the form host:port, so cutting at the last colon keeps only the host.
        // That host must match both the download server and the single route hop.
        String serverHost = speedTestServer.address().substring(0, speedTestServer.address().lastIndexOf(':'));
        assertEquals(serverHost, result.DownloadTest.Server);
        assertEquals(1, result.TraceRoute.Route.length);
        assertEquals(serverHost, result.TraceRoute.Route[0].Host);
        // indexOf gives each state's first occurrence, so PING must first appear before DOWN, and
        // DOWN before UP.
        assertTrue(states.indexOf(SpeedTestState.PING) < states.indexOf(SpeedTestState.DOWN));
        assertTrue(states.indexOf(SpeedTestState.DOWN) < states.indexOf(SpeedTestState.UP));

        // ORDER BY id DESC LIMIT 1 reads the newest ST row, whose record holds the result as JSON
        // text.
        try (Cursor records = InsightCore.getDatabaseHelper().getReadableDatabase()
                .rawQuery("SELECT record FROM ST ORDER BY id DESC LIMIT 1", null)) {
            records.moveToFirst();
            assertTrue(records.getString(0).contains("\"SpeedtestEndState\":\"Finish\""));
        }
        try (Cursor stats = InsightCore.getStatsDatabase().getReadableDatabase()
                .rawQuery("SELECT success, upload_avg FROM speedtests ORDER BY id DESC LIMIT 1", null)) {
            stats.moveToFirst();
            assertEquals(1, stats.getInt(0));
            // upload_avg is read as an integer and must equal the result's average upload rate.
            assertEquals(result.UploadTest.ThroughputRateAvg, stats.getInt(1));
        }
    }

    @Test
    public void aControlServerThatRefusesEndsInErrorAndTheResultIsStillSaved() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port, and closing the socket leaves that port with no
        // listener, so the control connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("jalralin.speedtest.server", "localhost:" + closedPort);
        SpeedTestController2 controller = startSpeedTest(false);

        assertEquals(SpeedTestState.ERROR, awaitEnd());
        // Codes are appended alongside states, so the last code belongs to the ERROR state.
        assertEquals(ResultCode.CONNECTION_FAILED, codes.get(codes.size() - 1));
        assertEquals(EndState.ConnectingToControlServer, controller.getResult().SpeedtestEndState);
        try (Cursor records = InsightCore.getDatabaseHelper().getReadableDatabase()
                .rawQuery("SELECT record FROM ST ORDER BY id DESC LIMIT 1", null)) {
            records.moveToFirst();
            assertTrue(records.getString(0).contains("\"SpeedtestEndState\":\"ConnectingToControlServer\""));
        }
    }

    @Test
    public void aStoppedSpeedTestEndsAbortedAndSavesNothing() throws Exception {
        System.setProperty("jalralin.speedtest.server", speedTestServer.address());
        SpeedTestController2 controller = startSpeedTest(false);
        // Waits up to 1200 × 50 ms (about 60 s) for the download phase to start before stopping.
        for (int i = 0; i < 1200 && !states.contains(SpeedTestState.DOWN); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        long savedBefore = savedRecords();
        controller.stop();

        assertEquals(SpeedTestState.ABORTED, awaitEnd());
        // The ST row count taken just before stop must be unchanged after ABORTED.
        assertEquals(savedBefore, savedRecords());
        assertTrue(!states.contains(SpeedTestState.UP));
    }

    private static long savedStats() {
        // queryNumEntries counts the rows of the speedtests table in the stats database; the ST
        // table below lives in the main database helper.
        return android.database.DatabaseUtils.queryNumEntries(InsightCore.getStatsDatabase().getReadableDatabase(), "speedtests");
    }

    private static long savedRecords() {
        return android.database.DatabaseUtils.queryNumEntries(InsightCore.getDatabaseHelper().getReadableDatabase(), "ST");
    }

    private SpeedTestController2 startSpeedTest(boolean extended) {
        Application app = RuntimeEnvironment.getApplication();
        // init runs on every call, so each test sets up InsightCore before building a controller,
        // whatever earlier tests did.
        InsightCore.init(app, config.InsightSettings.CONFIG);
        SpeedTestController2 controller = new SpeedTestController2(new TestListener() {
            // Only state changes are recorded; both progress callbacks ignore their values.
            @Override
            public void onStateChanged(SpeedTestState state, ResultCode code, long expectedDurationMs) {
                states.add(state);
                codes.add(code);
            }

            @Override
            public void onLatencyProgress(float progress, int rttMs) {
            }

            @Override
            public void onThroughputProgress(float progress, int throughputRate) {
            }
        }, app);
        // The full-run test passes true and expects a trace route; the other two tests pass false.
        controller.setExtended(extended);
        controller.start();
        return controller;
    }

    private SpeedTestState awaitEnd() throws InterruptedException {
        // Runs up to 1200 passes of 50 ms (about 60 s). Each pass idles the main looper so posted
        // state changes reach the listener, then checks the last recorded state.
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!states.isEmpty()) {
                SpeedTestState last = states.get(states.size() - 1);
                if (last == SpeedTestState.END || last == SpeedTestState.ERROR || last == SpeedTestState.ABORTED) {
                    return last;
                }
            }
            Thread.sleep(50);
        }
        // On timeout null is returned, and the caller's assertEquals against the expected terminal
        // state fails.
        return null;
    }
}
