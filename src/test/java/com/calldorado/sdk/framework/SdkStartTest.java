/*
 * Drives ConnectionEvents end to end under Robolectric. A start with a key must be refused before
 * anything runs. The start that takes a context and a name must initialize SdkState, write one
 * connection row for the start and one for each connectivity change, and load a location fix. The
 * tests poll the database and SdkState because that work finishes off the test thread, and @After
 * stops a still-running SDK so its state does not reach the next test.
 */
package com.calldorado.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The framework's start: SDKStandard hands the deployment key to ConnectionEvents, whose check refuses
 * any key made here; behind the check the start records the connections in the framework's database.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        // Stops only when initialized, since a second stop throws TUException; a failed stop is
        // rethrown as AssertionError so the test fails instead of passing silently.
        if (SdkState.isInitialized()) {
            try {
                ConnectionEvents.stop(false, true);
            } catch (TUException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void theStartWithAKeyIsRefusedAndReportedAndNothingRuns() throws Exception {
        // Starts null, so the assertion below tells a missing broadcast apart from a false status;
        // an intent without the extra reads as true.
        AtomicReference<Boolean> status = new AtomicReference<>();
        BroadcastHelper.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                status.set(intent.getBooleanExtra(BundleKeys.sdkStatusExtra(), true));
            }
        }, new IntentFilter(BundleKeys.sdkStatusAction()));
        try {
            // A null key is rejected by throwing TUException, while the string key below is
            // refused through the status broadcast.
            SDKFactory.getTheSDK().initializeWithApiKey(null, context);
            fail("a missing key starts nothing");
        } catch (TUException expected) {
        }

        ConnectionEvents.start("not-a-key", context);
        // Runs the main looper so the queued status broadcast reaches the receiver before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, status.get());
        assertFalse(SdkState.isInitialized());
        assertFalse(ConnectionEvents.started);
        // No database file means the refused start wrote nothing to storage.
        assertFalse(context.getDatabasePath(AppConstants.DB_TABLE_NAME).exists());
    }

    @Test
    public void behindTheCheckTheStartAndEachConnectionChangeAreRecorded() throws Exception {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperatorName("Local Mobile");
        // This start takes the context first and no key, so it passes the key check and is already
        // initialized when it returns.
        ConnectionEvents.start(context, "agent");
        assertTrue(SdkState.isInitialized());
        awaitRows(1);
        try (Cursor c = DbManager.query(SdkState.getDatabase(), AppConstants.CONNECTION_TABLE)) {
            c.moveToFirst();
            // The first row holds the current network type's code in C0 and the operator name set
            // on the telephony shadow in C9.
            assertEquals(ConnectionUtils.getNetworkType(context).getCode(), c.getInt(c.getColumnIndex("C0")));
            assertEquals("Local Mobile", c.getString(c.getColumnIndex("C9")));
        }

        // Taken in seconds, the unit of SdkState's last check time, and before the change so the
        // lower bound below holds.
        long before = UtilityFunctions.toSeconds(System.currentTimeMillis());
        // Idling the looper delivers this broadcast to the framework's receiver, which adds the
        // second row.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        awaitRows(2);
        // the new connection ends the first: its state is marked at the change's second
        for (int i = 0; i < 100 && SdkState.getState() != 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, SdkState.getState());
        assertTrue(SdkState.getLastCheckTime() >= before);

        ConnectionEvents.stop(false, true);
        assertFalse(SdkState.isInitialized());
        try {
            ConnectionEvents.stop(false, true);
            fail("a stopped SDK cannot stop again");
        } catch (TUException expected) {
        }
    }

    @Test
    public void locationUpdatesStartWithTheFrameworkAndSwitchToTheBackgroundMode() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.1);
        fix.setLongitude(4.3);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ConnectionEvents.start(context, "agent");
        // Polls up to 100 rounds of 50 ms, idling the main looper each round, until the fix's
        // latitude appears; the delta of 0 below then needs the exact value.
        for (int i = 0; i < 100 && GoogleLocationService.getLatitude() != 52.1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(52.1, GoogleLocationService.getLatitude(), 0);
        assertFalse(GoogleLocationService.isFallbackEnabled());
        ConnectionEvents.updateLocationMode();
        assertTrue(GoogleLocationService.isFallbackEnabled());
    }

    /**
     * Polls up to 100 × 50 ms for the row count, then asserts it exactly, so extra rows fail as
     * well.
     */
    private void awaitRows(int rows) throws InterruptedException {
        for (int i = 0; i < 100 && DbManager.count(SdkState.getDatabase(), AppConstants.CONNECTION_TABLE) < rows; i++) {
            Thread.sleep(50);
        }
        assertEquals(rows, DbManager.count(SdkState.getDatabase(), AppConstants.CONNECTION_TABLE));
    }
}
