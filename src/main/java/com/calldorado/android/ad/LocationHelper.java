/*
 * Caches the device's last known location, refreshed at most once every 15 minutes, and resets the
 * load state of the bottom business ad zone. refreshLocation checks the time window, the
 * permissions, a location manager and a provider in turn, returning early at the first failure.
 * Only once a provider is found does it stamp the time and store the fix that provider last held,
 * which getLastLocation hands to any caller.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;

public class LocationHelper {
    private static final String TAG = "uF8";
    /**
     * Millisecond timestamp of the last refresh that reached a provider; 0 means none yet, so the
     * first call passes the time check.
     */
    private static long lastRefreshTime = 0;
    /**
     * Null until a refresh reaches getLastKnownLocation, and set back to null whenever that call
     * has no fix.
     */
    private static Location lastLocation = null;

    public static Location getLastLocation() {
        return lastLocation;
    }

    /**
     * Looks up the zone named by getBottomAdPlacementKey and resets its profile list's load state;
     * does nothing if the container, the zone list or that zone is missing.
     */
    public static void refreshBusinessBottomAd(Context context) {
        AdContainer adcontainer = CalldoradoApplication.getInstance(context).getAdContainer();
        if (adcontainer != null && adcontainer.getAdZoneList() != null && adcontainer.getAdZoneList().getZoneByName(getBottomAdPlacementKey()) != null) {
            adcontainer.getAdZoneList().getZoneByName(getBottomAdPlacementKey()).getAdProfileList().resetLoadState();
        }
    }

    public static void refreshLocation(Context context) {
        Logger.debug(TAG, "Trying to refresh location");
        if (context == null) {
            Logger.debug(TAG, "Context not set - quit location refresh");
            return;
        } else if (lastRefreshTime + 900000 > System.currentTimeMillis()) {
            Logger
                    .debug(TAG, "It's not time yet for refreshing the location");
            return;
        }

        // Another thread may have refreshed while this one waited, so the
        // time window is checked again.
        synchronized (LocationHelper.class) {
            if (lastRefreshTime + 900000 > System.currentTimeMillis()) {
                Logger.debug(TAG, "Another thread updated the loation already");
                return;
            }

            boolean coarsePermissionGranted = false;
            boolean finePermissionGranted = false;

            try {
                coarsePermissionGranted = context.checkCallingOrSelfPermission(
                        "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
                finePermissionGranted = context.checkCallingOrSelfPermission(
                        "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
                // The permission check failed - give up on this refresh
                return;
            }

            // Location permission can be missing,
            // if so, we can't refresh the location data - abort
            if (!coarsePermissionGranted && !finePermissionGranted) {
                Logger.debug(TAG, "No permissions for requesting the location");
                return;
            }

            // Prepare to obtain a location
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);

            // If we have no location manager, quit
            if (locationManager == null) {
                Logger.debug(TAG, "Unable to fetch a location manager");
                return;
            }

            // Pick a provider
            String provider = null;
            Criteria providerSelectionCriteria = new Criteria();
            // Only providers that cost no money qualify, and getBestProvider is called with
            // enabledOnly true, so disabled providers are skipped.
            providerSelectionCriteria.setCostAllowed(false);

            try {
                // Coarse accuracy is tried first; fine accuracy is tried only when no coarse
                // provider was found, or coarse permission is missing, and fine permission is
                // held.
                if (coarsePermissionGranted) {
                    providerSelectionCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
                    provider = locationManager.getBestProvider(providerSelectionCriteria, true);
                }

                if (provider == null && finePermissionGranted) {
                    providerSelectionCriteria.setAccuracy(Criteria.ACCURACY_FINE);
                    provider = locationManager.getBestProvider(providerSelectionCriteria, true);
                }
            } catch (NullPointerException npe) {
                return;
            }

            // If we have no provider, quit
            if (provider == null) {
                // This exit, like every earlier one, leaves lastRefreshTime unchanged, so the next
                // call tries again at once instead of waiting 15 minutes.
                Logger.debug(TAG, "Unable to fetch a location provider");
                return;
            }

            // Refresh the location time (regardless of success or not)
            lastRefreshTime = System.currentTimeMillis();

            // Obtain a location fix, which may be null
            lastLocation = locationManager.getLastKnownLocation(provider);

            // Coordinates are logged only for a real fix; a null fix has still replaced the
            // previous lastLocation.
            if (lastLocation != null) {
                Logger.debug(TAG, "Latitude = " + lastLocation.getLatitude());
                Logger.debug(TAG, "Longtitude = " + lastLocation.getLongitude());
            }

        }
    }

    /**
     * Fixed zone name that refreshBusinessBottomAd uses to find the zone in the ad zone list.
     */
    public static String getBottomAdPlacementKey() {
        return "completed_in_phonebook_business_bottom";
    }


}
