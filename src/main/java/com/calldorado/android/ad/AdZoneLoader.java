/*
 * Loads ads for the bottom ad placement and hands the single result to an AdLoadingListener. The
 * constructor looks up the zone named by the bottom placement key in the application's ad
 * container. If that zone's profile list is available, the constructor runs it through an
 * AdProfileRelay and observes the relay. Otherwise it logs, sends an error event and reports null
 * straight away. update forwards whatever result arrives to the listener.
 */
package com.calldorado.android.ad;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.data.AdProfileList;
import com.calldorado.util.CalldoradoUtils;

import common.AdLoadingListener;

import java.util.Observable;
import java.util.Observer;

/**
 * loads the configured ad zone list and relays the results as one collated processable result to
 * its listener
 */
public class AdZoneLoader implements Observer {

    private static final String tag = "Utq";
    private AdLoadingListener listener;

    public AdZoneLoader(final Context context, AdLoadingListener listener, AdResultSet.LoadTrigger trigger) {
        // Assigned first because the failure path below calls update from inside the constructor,
        // which reads the listener.
        this.listener = listener;

        AdContainer container = CalldoradoApplication.getInstance(context.getApplicationContext()).getAdContainer();
        String bottomKey = LocationHelper.getBottomAdPlacementKey();
        if (container == null || container.getAdZoneList() == null || container.getAdZoneList().getZoneByName(bottomKey) == null) {
            Logger.error(tag, "Could not load zone or profiles");
            if (container != null) {
                Logger.warn(tag, "adContainer " + container.toString());
                CalldoradoUtils.saveInvestigationError(context, "Adcontainer is null");
            }
            if (container != null && container.getAdZoneList() != null) {
                Logger.warn(tag, "adContainer.getAdZoneList() " + container.getAdZoneList().toString());
                CalldoradoUtils.saveInvestigationError(context, "Adzone list is null");
            }
            if (container != null && container.getAdZoneList() != null && container.getAdZoneList().getZoneByName(bottomKey) != null) {
                CalldoradoUtils.saveInvestigationError(context, "Ad zone is null");
                Logger.warn(tag, "adContainer.getAdZoneList().getZoneByName(zone) "
                        + container.getAdZoneList().getZoneByName(bottomKey).toString());
            }
            CalldoradoUtils.sendFirebaseEvent(context, "waterfall_error_no_list", CalldoradoUtils.EventType.crashlytics, "");
            // Reports a null result synchronously, before the constructor returns, so the listener
            // must already be able to handle it.
            update(null, null);
        } else {
            AdProfileList list = container.getAdZoneList().getZoneByName(bottomKey).getAdProfileList();
            AdProfileRelay adProfileRelay = new AdProfileRelay();
            // The observer is added before loadAdProfiles, so a result delivered during loading
            // still arrives.
            adProfileRelay.addObserver(this);
            adProfileRelay.loadAdProfiles(context, list, trigger);
        }
    }

    @Override
    public synchronized void update(Observable observable, Object updateObject) {
        // A null updateObject casts to null, so on the failure path the listener receives null.
        AdResultSet addResultCollection = (AdResultSet) updateObject;
        listener.onAdLoadingFinished(addResultCollection);
    }
}
