/*
 * Keeps one process-wide manager that holds a loader per interstitial zone and, optionally, an
 * activity to load and show over. loadZone checks the ad container's interstitial settings and the
 * zone's ad profiles, and removes and destroys any existing loader for the zone. It then adds the
 * new loader, calls onReady and starts loading. showInterstitial later finds the loader by zone
 * and shows it only while ads are enabled. attach stores the activity and registers lifecycle
 * callbacks once, so the stored activity is cleared when it is destroyed. With no activity,
 * loading uses the application context.
 */
package com.calldorado.android.ad.interstitial;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ad.AdContainer;
import com.calldorado.data.AdZone;

/**
 * Loads and shows the interstitial zones of the ad configuration (settings enter/exit, after-call
 * enter).
 */
public class InterstitialManager {
    /**
     * Created lazily by getInstance; later calls ignore their context argument.
     */
    private static InterstitialManager instance;

    private final Context context;
    private final InterstitialLoaderList loaders = new InterstitialLoaderList();
    private Activity activity;
    private boolean lifecycleRegistered;

    private InterstitialManager(Context context) {
        // Only the application context is kept in this field, so it does not hold the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized InterstitialManager getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialManager(context);
        }
        return instance;
    }

    /**
     * Interstitials are shown unless the user is premium (no ads); inAppOnly also asks for the
     * in-app interstitial setting.
     */
    public static boolean isInterstitialEnabled(Context context, boolean inAppOnly) {
        CalldoradoApplication app = CalldoradoApplication.getInstance(context);
        // With ads off, every interstitial is disabled, whatever inAppOnly is.
        if (!app.getClientConfig().shouldShowAds()) {
            return false;
        }
        // With ads on, inAppOnly false gives true, and inAppOnly true gives the in-app
        // interstitial setting.
        return !inAppOnly || app.getClientConfig().isInterstitialInAppEnabled();
    }

    /** Shows the zone's interstitial if it has loaded. */
    public static boolean showInterstitial(Context context, String zone) {
        InterstitialLoader loader = getInstance(context).getLoader(zone);
        // Short-circuits in order: if there is no loader for the zone or interstitials are
        // disabled, it returns false without calling show; otherwise the result is what show
        // reports.
        return loader != null && isInterstitialEnabled(context, false) && loader.show();
    }

    /** The activity that the interstitials are shown over. */
    public void attach(Activity activity) {
        this.activity = activity;
        // The flag makes the callbacks register only once per process, even when attach is called
        // for several activities.
        if (activity != null && !lifecycleRegistered) {
            lifecycleRegistered = true;
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    // The reference is cleared only if the destroyed activity is the one attached
                    // now, so an activity attached later is kept.
                    if (a == InterstitialManager.this.activity) {
                        InterstitialManager.this.activity = null;
                    }
                }
            });
        }
    }

    public InterstitialLoaderList getLoaders() {
        return loaders;
    }

    public InterstitialLoader getLoader(String zone) {
        return loaders.getLoader(zone);
    }

    /**
     * Puts a loader for the zone in place, tells the listener, then starts loading, so that a
     * listener set in onReady gets the result.
     */
    public void loadZone(String zone, ZoneLoadListener zoneLoadListener) {
        AdContainer container = CalldoradoApplication.getInstance(context).getAdContainer();
        // A missing container, a zone disabled in the interstitial settings or an unknown zone
        // name all give null and so onFailed.
        AdZone adZone = container == null || !container.getInterstitialSettings().isEnabled(zone)
                ? null : container.getAdZoneList().getZoneByName(zone);
        if (adZone == null || adZone.getAdProfileList().isEmpty()) {
            zoneLoadListener.onFailed();
            return;
        }
        // Only the zone's first ad profile is used; the check above guarantees there is at least
        // one.
        InterstitialLoader loader = new InterstitialLoader(activity != null ? activity : context, zone,
                adZone.getAdProfileList().get(0));
        if (!loader.isValid()) {
            zoneLoadListener.onFailed();
            return;
        }
        // The old loader for the zone is destroyed and removed before the new one is added, so
        // calls to loadZone alone leave at most one loader per zone.
        InterstitialLoader old = loaders.getLoader(zone);
        if (old != null) {
            old.destroy();
            loaders.remove(old);
        }
        loaders.add(loader);
        zoneLoadListener.onReady();
        loader.load(activity != null ? activity : context);
    }
}
