package com.calldorado.android;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location (network or GPS, the newer), or null without a fix or
 * without the location permission.
 */
public class LocationHelper {

	private final Context context;

	public LocationHelper(Context context) {
		this.context = context;
	}

	public Location getLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		Location best = null;
		for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				Logger.debug("LocationHelper", "No location from " + provider + ": " + e.getMessage());
			}
		}
		return best;
	}
}
