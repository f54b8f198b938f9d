/*
 * Checks TestScheduler's two rules. A test of a kind is due once its AutomationConfig delta has
 * passed since the last run of that kind. A test config's SSID, MCC and MCC|MNC lists decide which
 * current network, as held in SdkState, may run it. setUp hands SdkState the Robolectric
 * application before any scheduler call uses the context.
 */
package com.calldorado.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** When the scheduler finds a test due, and on which network it lets one run, from the configured settings. */
@RunWith(RobolectricTestRunner.class)
public class TestSchedulerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SdkState.setAppContext(context);
    }

    @Test
    public void eachTestIsDueOnceItsConfiguredDeltaHasPassed() {
        // All scheduler times here are in seconds.
        long now = UtilityFunctions.toSeconds(System.currentTimeMillis());
        AutomationConfig.setMinThroughputTestDelta(120);
        AutomationConfig.setMinResponseTestDelta(60);
        // setting the video delta seeds the video schedule within the last delta, and keeps it after
        AutomationConfig.setMinVideoTestDelta(600);
        long seeded = TestScheduler.getLastVideoTestTime(context);
        // The one-second margin allows for the clock crossing into the next second between now and
        // the seeding.
        assertTrue(seeded >= now - 600 && seeded <= now + 1);
        AutomationConfig.setMinVideoTestDelta(900);
        assertEquals(seeded, TestScheduler.getLastVideoTestTime(context));
        // With the settings cleared, the checks below still apply the deltas set above.
        SdkState.setSettings(null);

        // A test is due exactly at last run plus delta: with 900, seeded + 899 is not yet due and
        // seeded + 900 is.
        assertFalse(TestScheduler.isTestDue(context, seeded + 899, TrafficTag.VideoTAG));
        assertTrue(TestScheduler.isTestDue(context, seeded + 900, TrafficTag.VideoTAG));
        TestScheduler.setLastThroughputTestTime(context, now);
        assertFalse(TestScheduler.isTestDue(context, now + 119, TrafficTag.ThroughputTAG));
        assertTrue(TestScheduler.isTestDue(context, now + 120, TrafficTag.ThroughputTAG));
        TestScheduler.setLastServerResponseTestTime(context, now);
        assertFalse(TestScheduler.isTestDue(context, now + 59, TrafficTag.ResponseTAG));
        assertTrue(TestScheduler.isTestDue(context, now + 60, TrafficTag.ResponseTAG));
        // passive timing is asked only through isPassiveTestDue
        assertFalse(TestScheduler.isTestDue(context, now + 100000, TrafficTag.PassiveTAG));
    }

    /**
     * Varies only the three network lists; they are passed to TestConfig2 in the reverse order of
     * this helper's parameters.
     */
    private static TestConfig2 filtered(String ssids, String mccs, String mccmncs) throws Exception {
        return new TestConfig2(new JSONArray(mccmncs), new JSONArray(mccs), new JSONArray(ssids), new JSONArray(),
                "3", "10000", "10000", "0", "0", "default", new JSONObject(), null, null, null, "64", "10", "10000", "100");
    }

    @Test
    public void networkFilterTakesTheSsidOnWifiAndTheOperatorCodesOnMobile() throws Exception {
        TestConfig2 test = filtered("[\"homenet\"]", "[\"310\"]", "[\"311|480\"]");
        SdkState.setConnectionType(ConnectionType.Wifi.getValue());
        SdkState.setOperatorName("HomeNet");
        // On Wi-Fi the operator name is matched against the SSID list ignoring case: HomeNet
        // matches homenet, Cafe matches nothing.
        assertTrue(TestScheduler.isNetworkAllowed(test));
        SdkState.setOperatorName("Cafe");
        assertFalse(TestScheduler.isNetworkAllowed(test));

        SdkState.setConnectionType(ConnectionType.Mobile.getValue());
        SdkState.setCountryCode("310|260");
        // On mobile, 310|260 passes through the MCC list's 310, 311|480 passes through the full
        // MCC|MNC entry, and 312|1 matches neither.
        assertTrue(TestScheduler.isNetworkAllowed(test));
        SdkState.setCountryCode("311|480");
        assertTrue(TestScheduler.isNetworkAllowed(test));
        SdkState.setCountryCode("312|1");
        assertFalse(TestScheduler.isNetworkAllowed(test));
        // no lists: no filter
        assertTrue(TestScheduler.isNetworkAllowed(filtered("[]", "[]", "[]")));
    }
}
