/*
 * Relays ad load results: each loadAdProfiles call builds a fresh AdWaterfall over the given
 * profiles, subscribes this relay to it and starts loading, and every result the waterfall
 * publishes is passed on unchanged to this relay's own observers.
 */
package com.calldorado.android.ad;

import android.content.Context;

import com.calldorado.android.Logger;
import com.calldorado.data.AdProfileList;

import java.util.Observable;
import java.util.Observer;

public class AdProfileRelay extends Observable implements Observer {

    private static final String TAG = "mfk";


    public final void loadAdProfiles(Context context, AdProfileList adProfileModels, final AdResultSet.LoadTrigger loadtrigger) {
        if (adProfileModels != null) {
            Logger.debug(TAG, "adProfileModels.size() = " + adProfileModels.size());
        } else {
            Logger.debug(TAG, "adProfileModels=" + adProfileModels);
        }

        AdWaterfall adWaterfall = new AdWaterfall(context, adProfileModels, loadtrigger);
        adWaterfall.addObserver(this);
        adWaterfall.loadNextAd();
    }

    @Override
    public synchronized void update(Observable observable, Object data) {
        final AdResultSet adResultSet = (AdResultSet) data;

        if (adResultSet != null) {
            Logger.debug(TAG, "Zone loaded" + adResultSet.toString());
        } else {
            Logger.debug(TAG, "adResultSet=" + adResultSet);
        }
        // Observable.notifyObservers does nothing unless setChanged was called first, so this call
        // is what lets each result, null included, reach the observers.
        setChanged();
        notifyObservers(adResultSet);

    }
}
