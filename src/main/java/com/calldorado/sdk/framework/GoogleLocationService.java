/*
 * Tracks device location through Google Play services' GoogleApiClient and FusedLocationApi,
 * keeping the latest fix in static fields that every instance shares. start stores the request
 * settings, stops any existing client, checks permission, then builds a client and connects.
 * onConnected broadcasts a connected action, passes the last known location to handleLocation and,
 * if updates were requested, registers locationCallback. handleLocation copies each fix into the
 * static fields under locationLock and broadcasts the coordinates roughly once per updateInterval.
 * stopLocationUpdates removes the callback and drops the client, and onConnectionFailed resets the
 * fields to the sentinel.
 */
package com.calldorado.sdk.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

class GoogleLocationService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private static final String logTag = "TUGoogleLocationService";
	private static GoogleApiClient googleApiClient = null;
	/**
	 * The full sentinel means no fix, or a failed connection, and isLocationFresh treats it as
	 * stale. handleLocation uses the half sentinel for missing or out-of-range components, so the
	 * two values tell "never fixed" apart from "fix without this part".
	 */
	private static double latitude = TUException.getSentinelValue();
	private static double longitude = TUException.getSentinelValue();
	private static double altitude = TUException.getSentinelValue();
	private static double speed = TUException.getSentinelValue();
	private static double bearing = TUException.getSentinelValue();
	private static double accuracy = TUException.getSentinelValue();
	private static double verticalAccuracy = TUException.getSentinelValue();
	/**
	 * connecting and connected are read only when the client's own isConnecting or isConnected
	 * query throws.
	 */
	private static boolean connecting = false;
	private static boolean useAlternative = false;
	private static boolean connected = false;
	private static long lastLocationTime = 0;
	private static long lastAvailableTime = 0;
	/**
	 * 900000 ms (15 minutes) until start replaces it with timeInterval. It sets the request
	 * interval, the broadcast throttle in handleLocation and the staleness limit in
	 * isLocationFresh.
	 */
	private static long updateInterval = 15 * 60 * 1000;
	private static boolean locationAvailable = false;
	protected static boolean stopped = false;
	/**
	 * connectLock serialises client creation. locationLock makes each fix's fields get written,
	 * and stopped get checked, as one unit.
	 */
	private static final Object connectLock = new Object();
	private static final Object locationLock = new Object();
	private Context context = null;
	private LocationRequest locationRequest = new LocationRequest();
	private boolean updatesRequested = false;
	private long smallestDisplacement = 20; //meters
	private long fastestInterval = 10000; //milliseconds
	private LocationPriority2 priority = LocationPriority2.PRIORITY_BALANCED_POWER_ACCURACY;
	/**
	 * 0 means no broadcast baseline yet; the first accepted fix only sets it.
	 */
	private static long lastUpdateTime = 0;

	private static void setConnecting(boolean toValue) {
		connecting = toValue;
	}

	protected static void setConnected(boolean toValue) {
		connected = toValue;
	}

	protected static double getLatitude() {
		return latitude;
	}

	protected static double getLongitude() {
		return longitude;
	}

	protected static double getAltitude() {
		return altitude;
	}

	protected static double getAccuracy() {
		return accuracy;
	}

	protected static double getVerticalAccuracy() {
		return verticalAccuracy;
	}


	private LocationCallback locationCallback = new LocationCallback() {
		@Override
		public void onLocationAvailability(LocationAvailability locationAvailability) {
			// lastAvailableTime advances only on "available" reports, so isLocationFresh can
			// measure how long the location has been unavailable.
			locationAvailable = locationAvailability.isLocationAvailable();
			LoggerRegistry.report(LogLevel.DEBUG.minCode, logTag,
					"Location up to date = " + locationAvailable, null);

			if (locationAvailable) {
				lastAvailableTime = System.currentTimeMillis();
			}
		}

		@Override
		public void onLocationResult(LocationResult locationResult) {
			// A result may hold several fixes; only the most recent one is used.
			handleLocation(locationResult.getLastLocation());
		}
	};

	private void handleLocation(Location thisLocation) {
		synchronized (locationLock) {
			// Once the secondary location filter has rejected a fix, every later fix is ignored
			// until start clears stopped.
			if (stopped) {
				return;
			}

			try {
				if (thisLocation != null) {
					long currentTime = System.currentTimeMillis();

					// Latitude must be within [-90, 90] and longitude within [-180, 180], bounds
					// included. Anything else is stored as the half sentinel.
					if (thisLocation.getLatitude() >= -90 && thisLocation.getLatitude() <= 90) {
						latitude = thisLocation.getLatitude();
					} else {
						latitude = TUException.getHalfSentinelValue();
					}

					if (thisLocation.getLongitude() >= -180 && thisLocation.getLongitude() <= 180) {
						longitude = thisLocation.getLongitude();
					} else {
						longitude = TUException.getHalfSentinelValue();
					}

					if (thisLocation.hasAltitude()) {
						// Altitude and accuracy are truncated to whole numbers: an altitude of
						// 12.7 m is stored as 12.0.
						altitude = (int) thisLocation.getAltitude();
					} else {
						altitude = TUException.getHalfSentinelValue();
					}

					if (thisLocation.hasSpeed()) {
						speed = thisLocation.getSpeed();
					} else {
						speed = TUException.getHalfSentinelValue();
					}

					if (thisLocation.hasBearing()) {
						bearing = thisLocation.getBearing();
					} else {
						bearing = TUException.getHalfSentinelValue();
					}

					if (thisLocation.hasAccuracy()) {
						accuracy = (int) thisLocation.getAccuracy();
					} else {
						accuracy = TUException.getHalfSentinelValue();
					}

					// The fields above are already overwritten when this check fails. The fix is
					// then neither timestamped nor broadcast, and the event is sent.
					if (!UtilityFunctions.isInSecondaryLocationFilter(context)) {
						stopped = true;
						ConnectionEvents.sendEvent(false, true);
						return;
					}

					lastLocationTime = currentTime;

					// Broadcasts once at least updateInterval minus 1000 ms has passed since the
					// last one. With 900000 ms, a fix 899000 ms after the baseline is broadcast
					// and one at 898999 ms is not, so updates arriving up to a second early still
					// count.
					if (lastUpdateTime == 0) {
						lastUpdateTime = currentTime;
					} else if ((currentTime - lastUpdateTime) >= updateInterval - 1000) {
						lastUpdateTime = currentTime;
						broadcastLocation(context);
					}
				}
			} catch (Exception e) {
				LoggerRegistry.report(LogLevel.WARNING.maxCode, logTag,
						"Error during updating location: " + e.getMessage(), e);
			}
		}
	}

	/**
	 * Receivers must read the double array in this order: latitude, longitude, altitude, accuracy,
	 * vertical accuracy.
	 */
	private static void broadcastLocation(Context context) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(BroadcastConstants.getLocationAction());
		broadcastIntent.putExtra(BroadcastConstants.getLocationExtra(),
				new double[]{GoogleLocationService.getLatitude(),
						GoogleLocationService.getLongitude(),
						GoogleLocationService.getAltitude(),
						GoogleLocationService.getAccuracy(),
						GoogleLocationService.getVerticalAccuracy()});

		BroadcastHelper.getInstance(context).sendBroadcast(broadcastIntent);
	}

	/**
	 * Gets the version code of the Google Play services package.
	 *
	 * @param context the Context in which the method is called
	 * @return the integer value or -1 in the event of an error
	 */
	protected static int getGmsVersionCode(Context context) {
		// Any failure, for example the package not being installed, leaves -1.
		int gmsVersionCode = -1;
		try {
			gmsVersionCode = context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
		} catch (Exception e) {
		}
		return gmsVersionCode;
	}

	/**
	 * Checks whether the client is still receiving fresh data
	 *
	 * @return true if the client is connected and has a location that is not
	 * older than the interval used in the client&#39;s location request
	 */
	protected static boolean isLocationFresh() {
		boolean usingFreslyFixedLocation = true;

		// Missing or disconnected clients, and sentinel coordinates, are never fresh. Otherwise
		// the location is stale only when it is unavailable and both the last fix and the last
		// availability report are older than updateInterval. With 900000 ms, a fix 20 minutes old
		// with availability last reported 5 minutes ago still counts as fresh.
		if (googleApiClient == null || !googleApiClient.isConnected()
				|| latitude == TUException.getSentinelValue() || longitude == TUException.getSentinelValue()){
			usingFreslyFixedLocation = false;
		} else if (!locationAvailable &&
				(System.currentTimeMillis() - lastLocationTime > updateInterval) &&
				(System.currentTimeMillis() - lastAvailableTime > updateInterval)) {
			usingFreslyFixedLocation = false;
		}

		return usingFreslyFixedLocation;
	}

	/**
	 * @return true if fallback location is enabled
	 */
	protected static boolean isFallbackEnabled() {
		return useAlternative;
	}

	private static boolean isConnectedFlag() {
		return connected;
	}

	/**
	 * @return true if API client is connected
	 */
	protected static boolean isClientConnected() {
		boolean toReturn;
		if (googleApiClient == null) {
			toReturn = false;
		} else {
			try {
				// IncompatibleClassChangeError is an Error rather than an Exception, so it needs
				// its own catch. It comes up when the Play services classes present at runtime
				// differ from those compiled against, and then the stored flag answers instead.
				toReturn = googleApiClient.isConnected();
			} catch (IncompatibleClassChangeError error) {
				toReturn = isConnectedFlag();
			} catch (Exception e) {
				toReturn = isConnectedFlag();
			}
		}
		return toReturn;
	}

	/**
	 * @return true if API client is connecting
	 */
	protected static boolean isClientConnecting() {
		boolean toReturn;
		if (googleApiClient == null) {
			toReturn = false;
		} else {
			try {
				toReturn = googleApiClient.isConnecting();
			} catch (IncompatibleClassChangeError error) {
				toReturn = connecting;
			} catch (Exception e) {
				toReturn = connecting;
			}
		}
		return toReturn;
	}

	private static double getSpeed() {
		return speed;
	}

	private static double getBearing() {
		return bearing;
	}

	/**
	 * Returns speed and bearing as "[speed,bearing]"
	 *
	 * @return speed and bearing of movement
	 */
	protected static String getLocationString() {
		// Uses Java's default double formatting: speed 1.5 and bearing 90 give "[1.5,90.0]".
		return "[" + getSpeed() + "," + getBearing() + "]";
	}

	private void createClient() {
		// Only builds the client and never connects it; start does that. Callbacks are delivered
		// on BackgroundExecutor's handler. If building fails, googleApiClient keeps its previous
		// value, which is null when start has just stopped an old client.
		synchronized (connectLock) {
			try {
				setConnected(false);
				googleApiClient = new GoogleApiClient.Builder(context)
						.addConnectionCallbacks(this)
						.addOnConnectionFailedListener(this)
						.addApi(LocationServices.API)
						.setHandler(BackgroundExecutor.getHandler())
						.build();
				buildLocationRequest();
			} catch (Exception e) {
				LoggerRegistry.report(LogLevel.WARNING.maxCode, logTag,
						"Failed to retrieve Google Play Service client", e);
			}
		}
	}

	private void buildLocationRequest() {
		locationRequest = new LocationRequest();
		locationRequest.setInterval(updateInterval);
		locationRequest.setFastestInterval(fastestInterval);
		locationRequest.setSmallestDisplacement(smallestDisplacement);
		// Rebuilt on every client creation, so settings changed by start take effect; priority is
		// mapped through LocationPriority2.getPriority.
		locationRequest.setPriority(priority.getPriority());
	}

	@SuppressLint("MissingPermission")
	private void startLocationUpdates() {
		try {
			// A client that is neither connected nor connecting is rebuilt through start with the
			// current settings, and onConnected calls back here once connected. The int casts
			// truncate values larger than Integer.MAX_VALUE.
			if (!isClientConnected()) {
				if (!isClientConnecting()) {
					start(context, updatesRequested, (int) smallestDisplacement, (int) updateInterval, fastestInterval, priority, useAlternative); //Try restarting the client
				}
			} else if (updatesRequested) {
				LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, locationCallback, null);
			}
		} catch (Exception e) {
			LoggerRegistry.report(LogLevel.WARNING.maxCode, logTag, "Error start location updates: " + e.getMessage(), e);
		}
	}

	/**
	 * Uses an empty provider name and copies only the coordinates, which may be sentinel values.
	 */
	static Location buildLocation() {
		Location buildLocation = new Location("");
		buildLocation.setLatitude(getLatitude());
		buildLocation.setLongitude(getLongitude());
		return buildLocation;
	}

	protected void stopLocationUpdates() {
		try {
			// Cleared even when the client is not connected, so a later onConnected will not
			// request updates. Updates are removed only from a connected client, but any client
			// reference is disconnected and dropped.
			updatesRequested = false;
			if (isClientConnected()) {
				LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, locationCallback);
			}
			if (googleApiClient != null) {
				googleApiClient.disconnect();
				setConnected(false);
				googleApiClient = null;
			}
		} catch (Exception e) {
			LoggerRegistry.report(LogLevel.WARNING.maxCode, logTag, "Error remove location updates: " + e.getMessage(), e);
		}
	}

	protected long getSmallestDisplacement(){
		return smallestDisplacement;
	}

	protected long getFastestInterval() {
		return fastestInterval;
	}

	protected LocationPriority2 getPriority() {
		return priority;
	}

	@SuppressLint("MissingPermission")
	@Override
	public void onConnected(Bundle bundle) {
		try {
			// Callbacks that arrive after stopLocationUpdates has dropped the client are ignored.
			if (googleApiClient == null) {
				return;
			}
			// The flags are set before the broadcast so that receivers using the fallback flags
			// already see the client as connected.
			setConnecting(false);
			setConnected(true);
			Intent intent = new Intent();
			intent.setAction(BroadcastConstants.getConnectedAction());
			BroadcastHelper.getInstance(context).sendBroadcast(intent);

			// getLastLocation can return null, and handleLocation ignores null.
			handleLocation(LocationServices.FusedLocationApi.getLastLocation(googleApiClient));

			if (updatesRequested) {
				startLocationUpdates();
			}
		} catch (Exception e) {
			LoggerRegistry.report(LogLevel.WARNING.maxCode, logTag, "Error in GooglePlay onConnected: " + e.getMessage(), e);
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		LoggerRegistry.report(LogLevel.INFO.maxCode, logTag,
				"Connection failed: ConnectionResult.getErrorCode() = "
						+ result.getErrorCode(), null);

		setConnecting(false);

		// Makes isLocationFresh return false until a new fix arrives. verticalAccuracy is not
		// reset here.
		latitude = TUException.getSentinelValue();
		longitude = TUException.getSentinelValue();
		altitude = TUException.getSentinelValue();
		accuracy = TUException.getSentinelValue();
		speed = TUException.getSentinelValue();
		bearing = TUException.getSentinelValue();

		if (result.hasResolution()) {
			try {
				if (context instanceof Activity) {
					LoggerRegistry.report(LogLevel.INFO.maxCode, logTag,
							"Failed but starting resolution", null);
					Activity act = (Activity) context;
					// Only an Activity context can show the resolution. Its outcome is delivered
					// to that Activity with request code 9000.
					result.startResolutionForResult(act, 9000);
				} else {
					LoggerRegistry.report(LogLevel.INFO.maxCode, logTag,
							"Failed and not starting resolution", null);
				}
			} catch (Exception e) {
				LoggerRegistry.report(LogLevel.INFO.maxCode, logTag,
						"Failed and error trying to find resolution:", e);
			}
		} else {
			LoggerRegistry.report(LogLevel.INFO.maxCode, logTag,
					"Failed and no resolution.", null);
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
		setConnected(false);
		if (googleApiClient != null) {
			// Reconnects the same client. onConnected then registers updates again if they are
			// still requested.
			googleApiClient.connect();
		}
	}

	protected static boolean isValidLocation(Location location) {
		return isValidCoordinate(location.getLatitude(), location.getLongitude());
	}

	protected static boolean isWithinBounds(Location centerLocation, double minLatitude, double minLongitude, double maxLatitude, double maxLongitude) {
		// All bounds are inclusive. A minLongitude larger than maxLongitude matches no point.
		return minLatitude <= centerLocation.getLatitude()
				&& centerLocation.getLatitude() <= maxLatitude
				&& minLongitude <= centerLocation.getLongitude()
				&& centerLocation.getLongitude() <= maxLongitude;
	}

	/**
	 * Starts connecting to the Google API client
	 *
	 * @param context             the context in which this class is used
	 * @param withLocationUpdates if using location updates
	 * @param distanceInterval    in number of metres the user must move before updating
	 * @param timeInterval        in millisecs, the update interval
	 * @param fastestInterval     in millisecs, highest update rate
	 * @param priority            the priority to use in location updates
	 * @param useAlternative      whether to use alternative location
	 */
	protected void start(Context context, boolean withLocationUpdates,
						 long distanceInterval, long timeInterval, long fastestInterval,
						 LocationPriority2 priority, boolean useAlternative) {
		// These assignments run even when the permission check returns early, so stopped is
		// cleared and useAlternative is stored without any client being created.
		GoogleLocationService.useAlternative = useAlternative;
		setConnecting(true);
		stopped = false;

		try {
			this.context = context;
			if (googleApiClient != null) {
				// Has to run before updatesRequested is assigned below, because
				// stopLocationUpdates clears it.
				stopLocationUpdates(); //Always stop old client nicely before trying to start a new
			}
			updatesRequested = withLocationUpdates;
			this.fastestInterval = fastestInterval;
			updateInterval = timeInterval;
			smallestDisplacement = distanceInterval;
			this.priority = priority;

			if (!UtilityFunctions.checkLocationPermission(context)) {
				LoggerRegistry.report(LogLevel.INFO.minCode, logTag,
						"No Location permissions enabled.", null);
				return;
			}

			createClient();

			// A freshly built client is normally not connected yet, so connect is called here and
			// onConnected starts the updates later.
			if (!isClientConnected()) {
				if (googleApiClient != null) {
					googleApiClient.connect();
				}
			} else if (updatesRequested && googleApiClient != null){
				startLocationUpdates();
			}
		} catch (Exception e) {
			LoggerRegistry.report(LogLevel.ERROR.minCode, logTag,
					"Failed connect to Google Play Services", e);
		}

	}

	protected static boolean isValidCoordinate(double latitude, double longitude) {
		// Bounds are inclusive: (90, -180) is valid and (90.0001, 0) is not.
		return -90.0 <= latitude && latitude <= 90.0 && -180.0 <= longitude && longitude <= 180.0;
	}
}
