/*
 * Checks that CellConnectionInfo, built for a mobile connection, takes the operator name and codes
 * from the telephony manager, and the cell id, area code, physical cell id and signal values from
 * the registered LTE cell. setUp grants fine location and sets the default manager's operator,
 * name and network type, together with a single registered LTE cell. The dual-SIM test adds a
 * second manager for subscription 2 and makes that subscription the default for data.
 * SdkPreferences is created before each CellConnectionInfo.
 */
package com.calldorado.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Collections;

/** The cell connection that the framework records comes from the telephony manager and its cell list. */
@RunWith(RobolectricTestRunner.class)
public class CellInfoTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The default telephony manager; both tests configure it through its shadow.
     */
    private TelephonyManager tm;

    @Before
    public void servingLteCell() {
        // Reading the cell list on Android requires fine location.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator string is the MCC followed by the MNC; the first test expects 310 and 260
        // back from it.
        shadowOf(tm).setNetworkOperator("310260");
        shadowOf(tm).setNetworkOperatorName("T-Mobile");
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // One registered cell whose values come back one for one: ci as cell id, tac as lac, pci
        // as psc, rssi as rssi and rsrp as strength.
        CellInfo cell = CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("310").setMnc("260")
                        .setCi(12345).setTac(678).setPci(101).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRssi(-65).build())
                .build();
        shadowOf(tm).setAllCellInfo(Collections.singletonList(cell));
    }

    @Test
    public void servingCellIsRecordedWithItsOperatorCodesAndSignal() {
        // Created before the info object, which takes the context, a timestamp and the network
        // type.
        SdkPreferences.createInstance(context);
        CellConnectionInfo cell = new CellConnectionInfo(context, 1234L, NetworkType.MOBILE);
        assertEquals("T-Mobile", cell.getNetworkName());
        assertEquals(310, cell.getMcc());
        assertEquals(260, cell.getMnc());
        assertEquals(12345, cell.getCellId());
        assertEquals(678, cell.getLac());
        assertEquals(101, cell.getPsc());
        assertEquals(TelephonyManager.NETWORK_TYPE_LTE, cell.getCellType());
        assertEquals(-65, cell.getRssi());
        assertEquals(-95, cell.getStrength());
    }

    @Test
    public void withTwoSimsTheDataSubscriptionsNetworkIsRecorded() {
        // Both SIM state properties report ready, so the device appears to have two SIMs.
        ShadowSystemProperties.override("gsm.sim.state", "READY,READY");
        ShadowSystemProperties.override("gsm.sim.state2", "READY");
        // Subscription 2 carries data, and the default manager hands out dataSim for that id.
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(2);
        TelephonyManager dataSim = Shadow.newInstanceOf(TelephonyManager.class);
        shadowOf(dataSim).setNetworkOperator("26201");
        shadowOf(dataSim).setNetworkOperatorName("Telekom.de");
        shadowOf(dataSim).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(tm).setTelephonyManagerForSubscriptionId(2, dataSim);
        SdkPreferences.createInstance(context);

        CellConnectionInfo cell = new CellConnectionInfo(context, 1234L, NetworkType.MOBILE);
        assertEquals("Telekom.de", cell.getNetworkName());
        // From 26201, MCC is 262 and MNC is 1: parsed as an int, "01" loses its leading zero.
        assertEquals(262, cell.getMcc());
        assertEquals(1, cell.getMnc());
    }
}
