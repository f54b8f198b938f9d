/*
 * Checks that ClientConfig stores its settings in shared preferences, so a second instance built
 * on the same context reads the same values back. The tests cover setter round trips, first-run
 * defaults including a generated client id, the opt-in and kill switch gates, a search limit that
 * survives a new instance, and config applied from a server Bundle and from a semicolon-separated
 * string.
 */
package com.calldorado.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.calldorado.data.Search;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ClientConfig as the SDK uses it: the values its setters store are the ones a new instance
 * reads back from the same preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientConfigTest {

    /**
     * Robolectric gives each test a new application, so each test starts with empty preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the preferences file directly, so a test can check the exact keys the setters write
     * without going through ClientConfig's getters.
     */
    private SharedPreferences stored() {
        return context.getSharedPreferences("calldorado.conf", Context.MODE_PRIVATE);
    }

    @Test
    public void settersPersistForANewInstance() {
        ClientConfig config = new ClientConfig(context);
        config.setAcceptedConditions("p3,tutela");
        config.setCfgIsOptInAccepted(false);
        config.setShowAds(false);
        config.setWicPosition(3);
        config.setWicLockedPosition(2);
        config.setPermissionActivityActive(true);
        config.setLastSmsMessageSent("call you later");
        // The value 1234 is checked twice below: as the raw date, and through getReactivationDate,
        // which has to hold the same millisecond value.
        config.setReOptinActivationDate(1234L);
        config.setCfgCtx(5000);
        config.setHasShare(false);
        config.setServerAddressesPointer(2);
        Search search = new Search();
        // The empty Search is compared later through toJson strings, because the new instance
        // reads back a different object.
        config.setServerSearch(search);

        // A new instance holds nothing from the one above, so every assertion here reads what was
        // stored in preferences.
        ClientConfig again = new ClientConfig(context);
        assertEquals("p3,tutela", again.getAcceptedConditions());
        assertFalse(again.isOptinAccepted());
        assertFalse(again.shouldShowAds());
        assertEquals(3, again.getWicPosition());
        assertEquals(2, again.getWicLockedPosition());
        // setPermissionActivityActive(true) is read back through isPermissionCheckRunning.
        assertTrue(again.isPermissionCheckRunning());
        assertEquals("call you later", again.getLastSmsMessageSent());
        assertEquals(1234L, again.getReOptinActivationDate());
        assertEquals(1234L, again.getReactivationDate().getTime());
        // the setters write the keys the constructor reads
        assertEquals(5000, stored().getInt("cfgCTx", 0));
        // The read default is true, so this passes only if false was actually written under
        // hasShare.
        assertFalse(stored().getBoolean("hasShare", true));
        // The key is spelled serverAdressePointer as the code stores it. The value 2 differs from
        // the default 0, so a wrong key would fail here.
        assertEquals(2, stored().getInt("serverAdressePointer", 0));
        assertEquals(Search.toJson(search).toString(), Search.toJson(again.getLastSearch()).toString());
    }

    @Test
    public void firstRunDefaults() {
        ClientConfig config = new ClientConfig(context);
        assertTrue(config.isOptinAccepted());
        assertFalse(config.isKillSwitchOn());
        assertFalse(config.hasOptInBeenShown());
        // Until a date is set, the re-opt-in date defaults to the largest long, so it can never be
        // in the past.
        assertEquals(Long.MAX_VALUE, config.getReOptinActivationDate());
        assertEquals(1, config.getBlockingMode());
        assertTrue(config.getSetting().isLocationEnabled());
        assertTrue(config.isOverlayRequested());
        // without a server guid a local id is made once and kept
        assertTrue(config.getClientId().startsWith("bx-"));
        // A second instance returns the same id, which shows the generated id was written on the
        // first read.
        assertEquals(config.getClientId(), new ClientConfig(context).getClientId());
    }

    @Test
    public void gatesOfTheChainAndTheOverlay() {
        ClientConfig config = new ClientConfig(context);
        // every accessor runs on each state of the shared counters
        for (int i = 0; i < 4; i++) {
            config.setOptInHasBeenShown(true);
            config.setCallTime(i);
            config.setDebugConfig(false);
            // The result is ignored: the call only has to run in each state without failing.
            config.isStatusFlagSet();
            config.setKillSwitch(false);
        }
        // Both calls are read back further down by a new instance.
        config.enable();
        config.setOverlayPermissionDeclined();

        ClientConfig again = new ClientConfig(context);
        assertTrue(again.hasOptInBeenShown());
        // After setOptInHasBeenShown(true), both opt-in-shown getters agree.
        assertTrue(again.isOptInShown());
        assertTrue(again.hasMopubConsent());
        assertTrue(again.isOverlayPermissionDeclined());
        // Declining overlay permission turns the overlay request off, which firstRunDefaults shows
        // as true on a first run.
        assertFalse(again.isOverlayRequested());
        assertFalse(again.isKillSwitchOn());
        assertFalse(again.shouldSkipInitService());
    }

    @Test
    public void searchesAreThrottledAcrossInstances() {
        ClientConfig config = new ClientConfig(context);
        for (int i = 0; i < 4; i++) {
            // The first four searches are allowed.
            assertTrue(config.canPerformSearch());
        }
        assertFalse(config.canPerformSearch());
        // A fresh instance also refuses, so the search count is read from preferences and not kept
        // per object.
        assertFalse(new ClientConfig(context).canPerformSearch());
    }

    @Test
    public void serverConfigResponseSetsTheConfig() {
        Bundle response = new Bundle();
        response.putBoolean("killSwitch", true);
        response.putString("statsUrl", "http://127.0.0.1:8099/r/Report.ashx");
        response.putBoolean("showAds", false);
        response.putBoolean("reOptinEnable", true);
        response.putString("reOptinDialogConditions", "dialog;1;3");
        // Each step uses its own instance, so the config read below sees only what was written to
        // preferences.
        new ClientConfig(context).loadConfigBundle(response);
        // The string is a list of key=value pairs separated by semicolons. 1 turns showActionBar
        // on and 0 turns showNoResult off.
        new ClientConfig(context).applyConfigString("showactionbar=1;shownoresult=0");

        ClientConfig config = new ClientConfig(context);
        assertTrue(config.isKillSwitchOn());
        // Turning the kill switch on from the server also makes shouldSkipInitService true.
        assertTrue(config.shouldSkipInitService());
        assertEquals("http://127.0.0.1:8099/r/Report.ashx", config.getStatsUrl());
        assertFalse(config.shouldShowAds());
        assertTrue(config.isReOptinEnabled());
        assertEquals("dialog;1;3", config.getReOptinDialogConditions());
        assertTrue(config.showActionBar);
        assertFalse(config.showNoResult);
        // showHeaderView is not named in the string and reads as true.
        assertTrue(config.showHeaderView);
    }
}
