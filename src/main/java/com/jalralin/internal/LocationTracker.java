/*
 * Registers for location updates from the network provider, and in GpsAndNetwork mode also from
 * GPS. It keeps the newest fix in one shared field and copies it into a LocationInfo on request.
 * start first drops any earlier registration, and then seeds the field with each enabled
 * provider's last known fix. A fix that is older than the one already kept is ignored.
 */
package com.jalralin.internal;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Listens for location updates while a test runs and keeps the newest fix.
 */
public class LocationTracker implements LocationListener {

    /** RailNet: on a train's Wi-Fi no GPS fix comes through the roof; the network provider is used. */
    public enum ProviderMode {
        GpsAndNetwork,
        RailNet
    }

    private final LocationManager locationManager;
    /**
     * Written by the callbacks on the main looper; volatile so that getLocationInfo sees the
     * latest fix from any thread.
     */
    private volatile Location lastLocation;

    public LocationTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void start(ProviderMode mode) {
        // Removing the old registration first means that going from GpsAndNetwork to RailNet
        // really drops GPS.
        stop();
        if (mode == ProviderMode.GpsAndNetwork) {
            request(LocationManager.GPS_PROVIDER);
        }
        request(LocationManager.NETWORK_PROVIDER);
    }

    public void stop() {
        locationManager.removeUpdates(this);
    }

    private void request(String provider) {
        try {
            if (locationManager.isProviderEnabled(provider)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
                // Asks for an update about every 1000 ms, with no minimum distance, delivered on
                // the main looper.
                locationManager.requestLocationUpdates(provider, 1000L, 0f, this, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no location permission or no such provider: no fix is kept
        }
    }

    public LocationInfo getLocationInfo() {
        LocationInfo info = new LocationInfo();
        // Read once, so all the fields come from the same fix.
        Location location = lastLocation;
        if (location != null) {
            info.LocationProvider = StringUtils.sanitize(location.getProvider());
            info.LocationLatitude = location.getLatitude();
            info.LocationLongitude = location.getLongitude();
            info.LocationAltitude = location.getAltitude();
            info.LocationAccuracyHorizontal = location.getAccuracy();
            info.LocationTimestampMillis = location.getTime();
        }
        return info;
    }

    @Override
    public void onLocationChanged(Location location) {
        Location last = lastLocation;
        // Example: GPS has kept a fix from t=100 and a network fix from t=90 arrives; the network
        // fix is ignored. A fix with an equal time replaces the kept one.
        if (last == null || location.getTime() >= last.getTime()) {
            lastLocation = location;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
