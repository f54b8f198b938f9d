/*
 * Stand-in for Google Play services' LocationResult (Play services are not on Maven Central).
 */
package com.google.android.gms.location;

import android.location.Location;

public class LocationResult {

    private final Location location;

    public LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}
