package com.calldorado.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoApplication;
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

    private AdZone bottomZone() {
        return CalldoradoApplication.getInstance(context).getAdContainer().getAdZoneList()
                .getZoneByName(LocationHelper.getBottomAdPlacementKey());
    }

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
            assertTrue(profile.getProvider() + " " + profile.getStatus(),
                    profile.getStatus() != null && profile.getStatus().startsWith(AdRequestState.FAILED.name()));
        }
        assertEquals("No fill", app.getClientConfig().getLastWaterfallStatus());
        assertTrue(app.getAdBuffer().containsNoFillResults());
        assertNull(app.getAdBuffer().poll(context));
    }

    @Test
    public void premiumUserLoadsNoAds() {
        CalldoradoApplication app = CalldoradoApplication.getInstance(context);
        app.getClientConfig().setShowAds(false);
        bottomZone().getAdProfileList().resetLoadState();
        startCallLoading();

        for (AdProfileModel profile : bottomZone().getAdProfileList()) {
            assertNull(profile.getProvider(), profile.getStatus());
        }
    }
}
