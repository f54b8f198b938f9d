/*
 * Feeds a store four samples across two networks, then checks how bytes are summed per network and
 * generation and when a per-sample record is kept.
 */
package com.jalralin.internal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TrafficStoreTest {

    @Test
    public void samplesCountPerNetworkAndGenerationAndKeepRecordsOnlyWithSampleBytes() {
        TrafficStore store = new TrafficStore();
        store.addSample("Carrier", "262-01", 10, 5, NetworkGenerations.Gen4, 100, 50, new LocationInfo(), wifi("Home"), new RadioInfo(), new TimeInfo());
        // Same network and generation as the sample above, so its 100 down adds up to 200. Its
        // third and fourth arguments are 0, and the test expects no second gen4 record.
        store.addSample("Carrier", "262-01", 0, 0, NetworkGenerations.Gen4, 100, 0, null, null, null, null);
        // Unknown generation: this sample counts toward the total only, giving 200 + 7 = 207.
        store.addSample("Carrier", "262-01", 1, 0, NetworkGenerations.Unknown, 7, 0, null, null, null, null);
        store.addSample("Carrier", "262-02", 1, 0, NetworkGenerations.Gen3, 3, 0, null, null, null, null);

        GenerationTraffic[] stats = store.getStatsArray();
        assertEquals(2, stats.length);
        assertEquals(200, stats[0].gen4BytesDown);
        assertEquals(207, stats[0].totalBytesDown);
        assertEquals(1, stats[0].gen4Records.size());
        assertEquals("Home", stats[0].gen4Records.get(0).wifiSsid);
        assertEquals(3, stats[1].gen3BytesDown);
        // The sample on this network passed null for its wifi info, and its record's SSID is
        // expected to be an empty string.
        assertEquals("", stats[1].gen3Records.get(0).wifiSsid);
    }

    private static WifiInfo wifi(String ssid) {
        WifiInfo wifi = new WifiInfo();
        wifi.WifiSSID_Full = ssid;
        return wifi;
    }
}
