/*
 * Stand-in for Google Play services' LocationCallback (Play services are not on Maven Central).
 */
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
