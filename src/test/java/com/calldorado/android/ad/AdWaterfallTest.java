/*
 * Tests the ad loading started by calls and screens. AdLoadingService or AdLoadingJobService walks
 * the bottom zone's profiles, and each result goes into the application's ad buffer. Because no
 * network fills, every profile ends with a FAILED status and the buffer records a no-fill. A
 * FilledAd placed in the buffer by hand shows how a loaded view reaches the after-call screen's ad
 * slot. Other tests check that turning ads off skips loading, and that the settings and after-call
 * screens load their interstitials through InterstitialManager, whose singleton is cleared before
 * each test.
 */
package com.calldorado.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ad.interstitial.InterstitialManager;
import com.calldorado.data.AdProfileModel;
import com.calldorado.data.AdZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The ad loading that a call starts: AdLoadingService walks the bottom zone's waterfall, every
 * network (on its stand-in) reports no fill, and the result lands in the ad buffer.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWaterfallTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @org.junit.Before
    public void freshInterstitials() {
        // The manager keeps the first context it was given for the life of the process; each test
        // has its own application.
        org.robolectric.util.ReflectionHelpers.setStaticField(InterstitialManager.class, "instance", null);
    }

    /**
     * The zone is looked up again on each call, so the test sees the same profile objects the
     * loaders update.
     */
    private AdZone bottomZone() {
        return CalldoradoApplication.getInstance(context).getAdContainer().getAdZoneList()
                .getZoneByName(LocationHelper.getBottomAdPlacementKey());
    }

    /**
     * The START_CALL_INTENT action makes the service load as it does for a call. Idling the main
     * looper lets the posted waterfall steps finish before the assertions run.
     */
    private void startCallLoading() {
        Intent intent = new Intent(context, AdLoadingService.class).setAction("START_CALL_INTENT");
        Robolectric.buildService(AdLoadingService.class, intent).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void callWalksEveryProfileToNoFillAndRecordsIt() {
        CalldoradoApplication app = CalldoradoApplication.getInstance(context);
        app.getClientConfig().setShowAds(true);
        startCallLoading();

        for (AdProfileModel profile : bottomZone().getAdProfileList()) {
            // The failure message names the provider and status of whichever profile did not fail.
            assertTrue(profile.getProvider() + " " + profile.getStatus(),
                    profile.getStatus() != null && profile.getStatus().startsWith(AdRequestState.FAILED.name()));
        }
        assertEquals("No fill", app.getClientConfig().getLastWaterfallStatus());
        assertTrue(app.getAdBuffer().containsNoFillResults());
        // With only no-fill results in it, poll returns nothing.
        assertNull(app.getAdBuffer().poll(context));
    }

    @Test
    public void premiumUserLoadsNoAds() {
        CalldoradoApplication app = CalldoradoApplication.getInstance(context);
        app.getClientConfig().setShowAds(false);
        // Resetting the load state clears any earlier statuses, so a null status shows this run
        // loaded nothing.
        bottomZone().getAdProfileList().resetLoadState();
        startCallLoading();

        for (AdProfileModel profile : bottomZone().getAdProfileList()) {
            assertNull(profile.getProvider(), profile.getStatus());
        }
    }

    @Test
    public void settingsScreenLoadsItsInterstitialZonesUnlessPremium() {
        CalldoradoApplication app = CalldoradoApplication.getInstance(context);
        app.getClientConfig().setShowAds(true);
        // The server's re-opt-in date has passed, so the settings screen may show interstitials.
        app.getClientConfig().setReOptinActivationDate(1000L);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.calldorado.Calldorado.createCalldoradoSettingsActivity(host);
        Intent settings = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        // The intent the host started opens SettingsActivity, and its setup requests the two
        // settings interstitials.
        Robolectric.buildActivity(com.calldorado.android.ui.SettingsActivity.class, settings).setup();
        ShadowLooper.idleMainLooper();

        InterstitialManager interstitials = InterstitialManager.getInstance(context);
        // The enter loader exists and is valid but has not loaded, because no network fills.
        assertTrue(interstitials.getLoader("settings_enter_interstitial").isValid());
        assertFalse(interstitials.getLoader("settings_enter_interstitial").isLoaded());
        assertFalse(interstitials.getLoader("settings_exit_interstitial").isLoaded());
        // There are two requests, one for each settings interstitial, and both are counted as
        // failed.
        assertEquals(2, app.getClientConfig().getTotalInterstitialDfpRequestCounter());
        assertEquals(2, app.getClientConfig().getTotalInterstitialFailed());
        // Nothing has loaded, so asking to show the exit interstitial returns false.
        assertFalse(InterstitialManager.showInterstitial(context, "settings_exit_interstitial"));

        app.getClientConfig().setShowAds(false);
        // The same screen opened with ads off leaves the counter at 2, so no new requests were
        // made.
        Robolectric.buildActivity(com.calldorado.android.ui.SettingsActivity.class, settings).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(2, app.getClientConfig().getTotalInterstitialDfpRequestCounter());
    }

    @Test
    public void adLoadingJobHandsItsResultToTheOpenAfterCallScreensAdSlot() {
        CalldoradoApplication app = CalldoradoApplication.getInstance(context);
        app.getClientConfig().setShowAds(true);
        bottomZone().getAdProfileList().resetLoadState();
        Intent call = new Intent(context, com.calldorado.android.ui.CallerIdActivity.class)
                .putExtra("phone", "+4533121212").putExtra("triggerAcFromHost", true);
        // The after-call screen is opened with the host trigger extra. Its ad slot has no children
        // before any load finishes.
        com.calldorado.android.ui.CallerIdActivity screen = Robolectric.buildActivity(com.calldorado.android.ui.CallerIdActivity.class, call).setup().get();
        ShadowLooper.idleMainLooper();
        android.view.ViewGroup slot = screen.findViewById(com.calldorado.android.R.id.cdo_ad_container);
        assertEquals(0, slot.getChildCount());
        // An ad that filled on an earlier load waits in the buffer (the stand-in networks never fill).
        android.widget.FrameLayout filledView = new android.widget.FrameLayout(context);
        // The FilledAd is wrapped in a result with the current time and a TIMER trigger.
        app.getAdBuffer().addResult(context, new AdResultSet(new FilledAd(filledView), true, System.currentTimeMillis(), 1, null, AdResultSet.LoadTrigger.TIMER));

        // The job is read back from the scheduler by id 667 and started by hand with its own
        // extras.
        AdLoadingJobService.startLoading(context, "SEARCH_INTENT");
        android.app.job.JobInfo job = context.getSystemService(android.app.job.JobScheduler.class).getPendingJob(667);
        Robolectric.buildService(AdLoadingJobService.class).create().get().onStartJob(new android.app.job.JobParameters(
                null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
        ShadowLooper.idleMainLooper();

        // The job's own waterfall still fails on the first profile and adds a no-fill result.
        assertTrue(bottomZone().getAdProfileList().get(0).getStatus().startsWith(AdRequestState.FAILED.name()));
        assertTrue(app.getAdBuffer().containsNoFillResults());
        // The slot shows the buffered filled view, even though the job's own load had no fill.
        assertEquals(filledView, slot.getChildAt(0));
    }

    @Test
    public void firstAfterCallScreensNoteEndsWithTheExitInterstitialLoading() {
        CalldoradoApplication app = CalldoradoApplication.getInstance(context);
        app.getClientConfig().setShowAds(true);
        // The counter is read first, so only the request made by this screen is measured.
        int requests = app.getClientConfig().getTotalInterstitialDfpRequestCounter();
        Robolectric.buildActivity(com.calldorado.android.ui.CallerIdActivity.class, new Intent(context, com.calldorado.android.ui.CallerIdActivity.class)
                .putExtra("phone", "+4533121212").putExtra("triggerAcFromHost", true)).setup();
        ShadowLooper.idleMainLooper();
        // While the first-time note dialog is open, there is no exit interstitial loader yet.
        assertNull(InterstitialManager.getInstance(context).getLoader("aftercall_exit_interstitial"));

        // Dismissing the latest dialog, the note, starts the exit interstitial loading, which adds
        // exactly one request.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(InterstitialManager.getInstance(context).getLoader("aftercall_exit_interstitial").isValid());
        assertEquals(requests + 1, app.getClientConfig().getTotalInterstitialDfpRequestCounter());
    }

    /** A network's filled ad with its view. */
    static final class FilledAd extends com.calldorado.android.ad.adaptor.BaseAdaptor {
        /**
         * The view is fixed at construction and returned as the ad.
         */
        private final android.view.ViewGroup view;

        FilledAd(android.view.ViewGroup view) {
            super(view.getContext(), null);
            this.view = view;
        }

        @Override
        public void prepareAd() {
        }

        @Override
        public void loadAd(Context context) {
        }

        @Override
        public android.view.ViewGroup getAdView() {
            return view;
        }
    }
}
