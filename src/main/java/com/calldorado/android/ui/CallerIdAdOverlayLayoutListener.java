/*
 * Lays a clickable strip over the bottom of the ad container when the current ad's provider has a
 * matching coverage entry. onGlobalLayout picks that entry by a case-insensitive provider match
 * and reads its coverage fraction and its duration, or uses a fixed 8000 ms in the debug case. It
 * sizes the strip from the container's measured height and adds it. It then passes the duration to
 * startAdOverlayTimer, either at once or later through the activity's interactive listener, and
 * unregisters itself from adContainerLayout2. All shared state lives in CallerIdActivity fields:
 * adOverlay, adOverlayView and adContainer.
 */
package com.calldorado.android.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.data.ProviderCoverage;
import com.calldorado.data.ProviderCoverageList;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.Country;

import java.util.ArrayList;
import java.util.Iterator;

final class CallerIdAdOverlayLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener
{

    CallerIdAdOverlayLayoutListener(CallerIdActivity calleridactivity, AdResultSet adresultset)
    {
        callerIdActivity = calleridactivity;
        adResultSet = adresultset;
    }

    /**
     * Only records a stats event and a log line; the View argument is not used.
     */
    private void onOverlayClicked(View v)
    {
        StatsReceiver.sendEvent(callerIdActivity, "mrect_overlay_clicked");
        Logger.e(CallerIdActivity.TAG, "adoverlay onGlobalLayout stat recorded");
    }

    @Override
    public final void onGlobalLayout()
    {
        // Both stay 0 unless a matching entry is found, and the timer is started below with
        // whatever value ends up here.
        int timeToDismiss = 0;
        double percentageToCover = 0D;
        Logger.e(CallerIdActivity.TAG, "adoverlay onGlobalLayout()");
        ArrayList adOverlayList = ProviderCoverageList.load(callerIdActivity);
        if(adOverlayList.isEmpty())
        {
            Logger.e(CallerIdActivity.TAG, "adoverlay onGlobalLayout: adOverlayList is empty");
            timeToDismiss = 0;
        } else
        {
            Logger.e(CallerIdActivity.TAG, "adoverlay onGlobalLayout: adOverlayList is ok");
            // Each link of the chain is checked, since any null leaves no provider name to match
            // against.
            if(adResultSet != null && adResultSet.getProfileModel() != null && adResultSet.getProfileModel().getProvider() != null)
            {
                String provider = adResultSet.getProfileModel().getProvider().toLowerCase();
                ProviderCoverage adOverModel = null;
                Iterator iterator = adOverlayList.iterator();
                // Linear search that stops at the first entry whose provider equals the ad's
                // provider, ignoring case. With duplicates the earliest entry wins, and with no
                // match adOverModel stays null.
                do
                {
                    if(!iterator.hasNext())
                        break;
                    ProviderCoverage adModel = (ProviderCoverage)iterator.next();
                    if(!provider.equalsIgnoreCase(adModel.getProvider()))
                        continue;
                    adOverModel = adModel;
                    break;
                } while(true);
                // Stored on the activity so the checks below and the timer code share the chosen
                // entry; a null here means no overlay view is created.
                callerIdActivity.adOverlay = adOverModel;
                if(callerIdActivity.adOverlay != null)
                {
                    Country countryCodeFromSim = CalldoradoUtils.getCountryFromSim(callerIdActivity);
                    Logger.e(CallerIdActivity.TAG, (new StringBuilder("adoverlay onGlobalLayout: countryCode = ")).append(countryCodeFromSim == null ? "" : countryCodeFromSim.code).toString());
                    // Debug builds in Denmark use a fixed 8 second overlay
					if(CalldoradoApplication.getInstance(callerIdActivity).getClientConfig().isDebugMode() &&
                            countryCodeFromSim != null && countryCodeFromSim.code != null && "DK".equals(countryCodeFromSim.code.toUpperCase()))
                    {
                        Logger.e(CallerIdActivity.TAG, "Setting ad overlay to 8s for debug mode");
                        timeToDismiss = 8000;
                    } else
                    {
                        timeToDismiss = callerIdActivity.adOverlay.getDuration();
                    }
                    // Used as a fraction of the container height, so 0.25 on a 400 px container
                    // gives a 100 px strip.
                    percentageToCover = callerIdActivity.adOverlay.getCoverage();
                } else
                {
                    Logger.e(CallerIdActivity.TAG, "adoverlay onGlobalLayout: adOverModel is null");
                }
            } else
            {
                Logger.e(CallerIdActivity.TAG, "adoverlay onGlobalLayout: adResultset null or adprofilemodel invalid");
            }
        }
        if(callerIdActivity.adOverlay != null)
            callerIdActivity.adOverlayView = new FrameLayout(callerIdActivity);
        // getHeight is only meaningful after layout has run, which is why this work happens in a
        // global layout callback.
        int currentHeight = callerIdActivity.adContainer.getHeight();
        double d = currentHeight;
        Double.isNaN(d);
        double heightOfOverlay = d * percentageToCover;
        Logger.e(CallerIdActivity.TAG, (new StringBuilder("Adoverlay onGlobalLayout: timeToDismiss = ")).append(timeToDismiss).append(",  percentageToCover = ").append(percentageToCover).append(" currentHeight = ").append(currentHeight).append(", heightOfOverlay = ").append(heightOfOverlay).toString());
        // -1 is MATCH_PARENT, so the strip spans the full width. The height cast truncates toward
        // zero, so 100.8 becomes 100.
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(-1, (int)heightOfOverlay);
        // 80 is Gravity.BOTTOM, which anchors the strip to the container's bottom edge.
        params.gravity = 80;
        if(callerIdActivity.adOverlay != null)
        {
            if (callerIdActivity.clientConfig.isDebugMode())
            {

                // Semi-transparent red makes the covered area visible in debug mode; otherwise the
                // strip has no background.
                callerIdActivity.adOverlayView.setBackgroundColor(Color.parseColor("#88ff0000"));
            }
            callerIdActivity.adOverlayView.setClickable(true);
            callerIdActivity.adOverlayView.setOnClickListener(v -> onOverlayClicked(v));
            callerIdActivity.adContainer.addView(callerIdActivity.adOverlayView, params);
            // Writes the chosen duration back to the entry, so it carries 8000 when the debug
            // branch ran.
            callerIdActivity.adOverlay.setDuration(timeToDismiss);
        }
        Logger.e(CallerIdActivity.TAG, (new StringBuilder("adoverlay onGlobalLayout: isDeviceInteractiveNoKeyguard = ")).append(callerIdActivity.isDeviceInteractiveNoKeyguard()).toString());
        // If the device is not yet interactive and unlocked, startAdOverlayTimer waits. The deferred
        // listener clears itself, so it fires only once.
        if(callerIdActivity.isDeviceInteractiveNoKeyguard())
        {
            callerIdActivity.startAdOverlayTimer(timeToDismiss, "Toggle global 1");
        } else
        {
            // Defer until the device becomes interactive, then clear the listener
            final int timeToDismissFinal = timeToDismiss;
            callerIdActivity.setInteractiveListener(() -> {
                callerIdActivity.startAdOverlayTimer(timeToDismissFinal, "Toggle global 2");
                callerIdActivity.setInteractiveListener((BaseActivity.InteractiveListener) null);
            });
        }
        // removeOnGlobalLayoutListener exists only from API 16. Below that the listener stays
        // registered and this method runs again on later layout passes.
        if(android.os.Build.VERSION.SDK_INT >= 16)
            callerIdActivity.adContainerLayout2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    final AdResultSet adResultSet;
    final CallerIdActivity callerIdActivity;
}
