/*
 * Wraps one adaptor made by AdLoaderFactory and serves as its AdCallback, so the adaptor's load
 * result sets the loaded flag. load clears the flag and starts a request, show needs the flag set,
 * and destroy clears it and releases the adaptor.
 */
package com.calldorado.android.ad.interstitial;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ad.AdLoaderFactory;
import com.calldorado.android.ad.interfaces.AdCallback;
import com.calldorado.data.AdProfileModel;

/**
 * Loads the interstitial of one zone through the adaptor of the zone's first profile.
 */
public class InterstitialLoader implements AdCallback {
    private final String zone;
    private final InterstitialAdBase ad;
    private InterstitialListener listener;
    private boolean loaded;

    public InterstitialLoader(Context context, String zone, AdProfileModel profile) {
        this.zone = zone;
        // Null when the provider has no adaptor; load, setListener and destroy use ad directly, so
        // call them only when isValid().
        this.ad = AdLoaderFactory.createInterstitialLoader(context, profile, this);
        if (ad != null) {
            // The ad config's targeting pairs, as the banners send them.
            ad.targetingSource = CalldoradoApplication.getInstance(context).getAdContainer();
        }
    }

    public String getZone() {
        return zone;
    }

    /** Whether the zone's provider has an interstitial adaptor. */
    public boolean isValid() {
        return ad != null;
    }

    public void load(Context context) {
        loaded = false;
        ad.loadAd(context);
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
        // The adaptor gets the same listener for its events, and getListener returns it.
        ad.listener = listener;
    }

    public InterstitialListener getListener() {
        return listener;
    }

    public boolean isLoaded() {
        // True only between onAdLoaded and the next load, failure or destroy, and only while the
        // adaptor still says the ad can be shown.
        return loaded && !ad.isInvalidated();
    }

    public boolean show() {
        return isLoaded() && ad.show();
    }

    public void destroy() {
        loaded = false;
        ad.release();
    }

    @Override
    public void onAdLoaded() {
        loaded = true;
    }

    @Override
    public void onAdFailed(String error) {
        loaded = false;
    }
}
