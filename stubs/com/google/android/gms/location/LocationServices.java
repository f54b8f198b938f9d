/*
 * Stand-in for Google Play services' LocationServices (Play services are not on Maven Central): the
 * fused location provider answers from Android's LocationManager (its last known fix and its updates
 * of the providers it has).
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Updates come from each enabled Android provider through LocationManager rather than one fused
 * stream. Of the request, only its interval and smallest displacement are used, and
 * onLocationAvailability is sent once, at registration, from the last known fix.
 */
public final class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }

    @SuppressLint("MissingPermission")
    public static final class FusedLocationProviderApi {

        private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = manager(client);
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best;
        }

        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationCallback callback, Looper looper) {
            LocationListener listener = location -> callback.onLocationResult(new LocationResult(location));
            listeners.put(callback, listener);
            LocationManager manager = manager(client);
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(), listener,
                        looper != null ? looper : Looper.getMainLooper());
            }
            callback.onLocationAvailability(new LocationAvailability(getLastLocation(client) != null));
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationCallback callback) {
            LocationListener listener = listeners.remove(callback);
            if (listener != null) {
                manager(client).removeUpdates(listener);
            }
        }
    }
}
