/*
 * Checks the rules that gate QoS tests and their results. These cover when a result is kept
 * relative to the session's first test and the last kept result of its kind, which configured
 * video test is picked, a throughput configuration's time filter and download limit, and how the
 * monthly cellular quota is spent on a mobile connection but not on Wi-Fi. setUp points SdkState
 * at the application and clears its settings. The video tests clear the settings again after
 * storing new configurations, so settings read afterwards include them.
 */
package com.calldorado.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The rules that decide which test runs and which result is kept. */
@RunWith(RobolectricTestRunner.class)
public class QosRulesTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SdkState.setAppContext(context);
        SdkState.setSettings(null);
    }

    @Test
    public void resultsBeforeTheFirstTestOrTheLastResultOrTooSoonAfterItAreDropped() {
        // The start is marked and read back, because the stored first time is what the checks
        // compare against.
        long first = UtilityFunctions.toSeconds(System.currentTimeMillis());
        ConnectionConditions.markTestStart(first);
        first = ConnectionConditions.getFirstTestTime();
        int response = SdkEventType.OnServerResponseTimer.getValue();
        // Minimum spacing between two kept server-response results, taken from settings.
        long threshold = SdkState.getSettings().minResponseTestDelta;
        // A kept server-response result 100 s after the first test; the checks below are measured
        // from it.
        QosRecord.record(first + 100, response);
        assertFalse(ActiveMeasurements.shouldProcessResult(first - 1, response));
        // older than the last kept result
        assertFalse(ActiveMeasurements.shouldProcessResult(first + 99, response));
        // the same kind of result again within its threshold, and after it
        assertFalse(ActiveMeasurements.shouldProcessResult(first + 100 + threshold - 1, response));
        // With spacing T, first+100+T-1 is dropped and first+100+T is kept, so a gap of exactly T
        // is enough.
        assertTrue(ActiveMeasurements.shouldProcessResult(first + 100 + threshold, response));
        // another kind is kept at once
        assertTrue(ActiveMeasurements.shouldProcessResult(first + 101, SdkEventType.OnThroughputTimer.getValue()));
        // a location change waits the location update time
        int location = SdkEventType.LocationChange.getValue();
        // A location result at first+1000; a second one exactly locationUpdateTime later is kept.
        QosRecord.record(first + 1000, location);
        assertTrue(ActiveMeasurements.shouldProcessResult(first + 1000 + SdkState.getSettings().locationUpdateTime, location));
    }

    @Test
    public void aVideoTestRepeatedItsMaximumIsPassedOverOnWifi() throws Exception {
        // A video config whose consecutive maximum is 2; b copies it with another resource.
        JSONObject a = new JSONObject().put("videoTestType", 0).put("videoTestResource", "http://localhost/a.mp4")
                .put("videoTestTimeout", 5).put("videoTestSize", 1000).put("videoTestConsecutiveMax", 2);
        JSONObject b = new JSONObject(a.toString()).put("videoTestResource", "http://localhost/b.mp4");
        AutomationConfig.setVideoTests(new JSONArray().put(a).toString());
        // Cleared so that the stored video tests are read into videoTests.
        SdkState.setSettings(null);
        VideoConfig only = SdkState.getSettings().videoTests.get(0);
        // A count of 1 is below the maximum, so the same config comes back; at 2, equal to the
        // maximum, null comes back.
        assertEquals(only.getConfigId(), ActiveMeasurements.pickVideoTest(only.getConfigId(), 1, true).getConfigId());
        assertNull(ActiveMeasurements.pickVideoTest(only.getConfigId(), 2, true));

        AutomationConfig.setVideoTests(new JSONArray().put(a).put(b).toString());
        SdkState.setSettings(null);
        // With two configs, the one at its maximum is passed over. Repeating the call shows b is
        // picked every time, not once by chance.
        for (int i = 0; i < 5; i++) {
            assertEquals("http://localhost/b.mp4", ActiveMeasurements.pickVideoTest(only.getConfigId(), 2, true).getResource());
        }
    }

    @Test
    public void aThroughputConfigurationWaitsItsDeltaAndStaysWithinItsDownloadLimit() throws Exception {
        // delta 600 s, limit 3 MB a period; size number 3 loads 1 MB
        TestConfig2 test = new TestConfig2(new JSONArray(), new JSONArray(), new JSONArray(), new JSONArray(),
                "3", "10000", "10000", "600", String.valueOf(3 << 20), "pkg.limited", new JSONObject(),
                null, null, null, "64", "10", "10000", "100");
        long now = UtilityFunctions.toSeconds(System.currentTimeMillis());
        // No run is recorded yet, so the filter passes.
        assertTrue(TestHistory.isWithinTimeFilter(context, now, test));
        QosTestPreferences.setLastTestTime(context, "pkg.limited", now);
        // After a run at now, now+599 is inside the 600 s delta, and now+600 is the first second
        // allowed.
        assertFalse(TestHistory.isWithinTimeFilter(context, now + 599, test));
        assertTrue(TestHistory.isWithinTimeFilter(context, now + 600, test));
        // a denied test waits its delta as well
        TestHistory.recordDeniedTest(context, test);
        assertFalse(TestHistory.isWithinTimeFilter(context, now + 1, test));

        // Usage is counted in bytes against 3<<20 = 3145728. After 2<<20 = 2097152, 1048576 remain
        // and a 1 MB run still passes; one more byte leaves 1048575, and the check is expected to
        // refuse.
        assertTrue(TestHistory.isWithinRunLimit(context, test));
        TestHistory.recordRun(context, test, 2L << 20);
        assertTrue(TestHistory.isWithinRunLimit(context, test));
        TestHistory.recordRun(context, test, 1);
        assertFalse(TestHistory.isWithinRunLimit(context, test));
    }
    /**
     * The shadow connectivity manager reports a connected, available network of this type as the
     * active one.
     */
    private void connect(int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Sets this month's cellular usage to the given bytes and video usage to zero, as strings in
     * the default preferences.
     */
    private void useCellular(long bytes) {
        SdkPreferences.putDefaultString(context, "CurrentMonthlyCellUsage", String.valueOf(bytes));
        SdkPreferences.putDefaultString(context, "CurrentMonthlyCellUsageVIDEO", "0");
    }

    @Test
    public void testsSpendTheCellularQuotaOnlyOnMobileAndNotBeyondIt() throws Exception {
        AutomationConfig.setVideoTests(new JSONArray().put(new JSONObject().put("videoTestType", 0)
                .put("videoTestResource", "http://localhost/a.mp4").put("videoTestTimeout", 5).put("videoTestSize", 4096)).toString());
        SdkState.setSettings(null);
        // The throughput value for size number 3; it is the test argument below and also the
        // amount in the quota arithmetic.
        int throughput = NumberParser.toTestType(3);
        long limit = CellQuota.getInstance(context).getMonthlyLimit();

        // On mobile, with usage at the monthly limit, throughput, video (type 0) and the response
        // test with arguments 10 and 64 are all refused.
        connect(ConnectivityManager.TYPE_MOBILE);
        useCellular(limit);
        assertFalse(TestAllowance.isAllowed(context, throughput, true));
        assertFalse(TestAllowance.isAllowed(context, 0, true));
        assertFalse(TestAllowance.isResponseAllowed(context, 10, 64));
        // At zero usage throughput is allowed, and the allowance is charged at once: the remaining
        // quota falls by at least twice the throughput value.
        useCellular(0);
        assertTrue(TestAllowance.isAllowed(context, throughput, true));
        assertTrue(CellQuotaManager.getRemainingCellQuota(context) <= limit - 2L * throughput);
        // the video share: taken, and given back when the test does not run
        useCellular(0);
        // The video test takes its configured 4096 bytes from the video quota, and undoAllowance
        // gives exactly that back.
        assertTrue(TestAllowance.isAllowed(context, 0, true));
        assertEquals(limit - 4096, CellQuotaManager.getRemainingVideoQuota(context, limit));
        TestAllowance.undoAllowance(context, 0);
        assertEquals(limit, CellQuotaManager.getRemainingVideoQuota(context, limit));

        // on Wi-Fi nothing is spent
        connect(ConnectivityManager.TYPE_WIFI);
        // On Wi-Fi, full usage blocks nothing, because nothing is charged.
        useCellular(limit);
        assertTrue(TestAllowance.isAllowed(context, throughput, true));
        assertTrue(TestAllowance.isResponseAllowed(context, 10, 64));
    }
}
