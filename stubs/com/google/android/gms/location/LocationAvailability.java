/*
 * Stand-in for Google Play services' LocationAvailability (Play services are not on Maven Central).
 */
package com.google.android.gms.location;

public class LocationAvailability {

    private final boolean available;

    public LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
