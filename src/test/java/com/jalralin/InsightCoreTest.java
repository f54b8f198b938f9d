package com.jalralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InsightCoreTest {

    @Test
    public void initKeepsOneGuidAndStoresServiceSwitches() {
        InsightCore.init(RuntimeEnvironment.getApplication(), config.InsightSettings.CONFIG);
        assertTrue(InsightCore.isInitialized());
        String guid = InsightCore.getGUID();
        assertEquals(36, guid.length());
        assertEquals(guid, new InsightSettings(RuntimeEnvironment.getApplication()).getGuid());

        assertFalse(InsightCore.getConnectivityTestEnabled());
        InsightCore.setConnectivityTestEnabled(true);
        assertTrue(InsightCore.getConnectivityTestEnabled());
        assertFalse(InsightCore.getTrafficAnalyzerEnabled());
    }
}
