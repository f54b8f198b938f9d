package com.calldorado.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.calldorado.android.ad.AdBuffer;
import com.calldorado.android.ad.AdContainer;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.calldorado.android.ui.wic.WicController;
import com.calldorado.data.BlockedNumberStore;
import com.calldorado.data.CdoTheme;
import com.calldorado.data.ProfileStore;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.ThirdPartyLibraries;

import core.CountryCodeResolver;

/**
 * The SDK's process-wide state: one ClientConfig, the current call's data, the colours of its
 * dialogs and the host's custom view. One instance per process, made from the application context.
 */
public class CalldoradoApplication {

	private static final String TAG = CalldoradoApplication.class.getSimpleName();
	private static final String SDK_VERSION = "4.3.0";
	private static CalldoradoApplication instance;

	private final Context context;
	private final ClientConfig clientConfig;
	private final CountryCodeResolver callData;
	private final CdoTheme colorScheme;
	private final LocationHelper locationHelper;
	private ThirdPartyLibraries thirdPartyLibraries;
	private AdContainer adContainer;
	private final AdBuffer adBuffer = new AdBuffer();
	private ProfileStore profileStore;
	private CalldoradoCustomView customView;
	private boolean defaultNetworkCallbackSet = false;
	private WicController wicController;
	private BlockedNumberStore blockedNumberStore;

	private CalldoradoApplication(Context context) {
		this.context = context;
		this.clientConfig = new ClientConfig(context);
		this.callData = new CountryCodeResolver(context);
		this.colorScheme = new CdoTheme();
		this.locationHelper = new LocationHelper(context);
	}

	/**
	 * One instance per application: a new application (process) gets a new one.
	 */
	public static synchronized CalldoradoApplication getInstance(Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != appContext) {
			instance = new CalldoradoApplication(appContext);
		}
		return instance;
	}

	public static String getSdkVersion() {
		return SDK_VERSION;
	}

	/**
	 * Forgets the call that the caller ID screen was showing, so that the next screen is not tied
	 * to it. A manual search passes null.
	 */
	public static void setCurrentCall(String phoneNumber, boolean incoming) {
		if (instance != null) {
			instance.callData.setCurrentCall(phoneNumber, incoming);
		}
	}

	/**
	 * With every caller ID setting off the pending call state is dropped.
	 */
	public static void onSettingsDisabled(Context context) {
		Logger.info(TAG, "Caller ID settings disabled");
		getInstance(context).callData.setCurrentCall(null, false);
	}

	public ClientConfig getClientConfig() {
		return clientConfig;
	}

	public CountryCodeResolver getCallData() {
		return callData;
	}

	public CdoTheme getColorScheme() {
		return colorScheme;
	}

	/** The call overlay (WIC) of the current call, made on first use. */
	public synchronized WicController getWicController() {
		if (wicController == null) {
			wicController = new WicController(context);
		}
		return wicController;
	}

	public synchronized BlockedNumberStore getBlockedNumberStore() {
		if (blockedNumberStore == null) {
			blockedNumberStore = new BlockedNumberStore(context);
		}
		return blockedNumberStore;
	}

	/**
	 * The ad configuration (zones, interstitial settings, targeting), read on first use.
	 */
	public synchronized AdContainer getAdContainer() {
		if (adContainer == null) {
			adContainer = new AdContainer(context);
		}
		return adContainer;
	}

	public AdBuffer getAdBuffer() {
		return adBuffer;
	}

	/**
	 * The ad targeting profiles (ProfileData by key), read on first use.
	 */
	public synchronized ProfileStore getProfileStore() {
		if (profileStore == null) {
			profileStore = new ProfileStore(context);
		}
		return profileStore;
	}

	public LocationHelper getLocationHelper() {
		return locationHelper;
	}

	/**
	 * The partner SDKs (insight framework, measurement framework, Cuebiq, Tenjin), made on first use.
	 */
	public synchronized ThirdPartyLibraries getThirdPartyLibraries() {
		if (thirdPartyLibraries == null) {
			thirdPartyLibraries = new ThirdPartyLibraries(context, clientConfig);
		}
		return thirdPartyLibraries;
	}

	/**
	 * The user is treated as in the EEA while EEA mode is on (manifest) and the SIM or network
	 * country is an EEA country.
	 */
	public boolean isEea() {
		return CalldoradoUtils.isEeaModeEnabled(context) && CalldoradoUtils.isCountryInEEA(context);
	}

	public boolean isDebugMode() {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * Caller ID is on while any of the user's call settings is on.
	 */
	public boolean isEnabled() {
		return clientConfig.getSetting() != null && !clientConfig.getSetting().isAllDisabled();
	}

	public boolean isDefaultNetworkCallbackSet() {
		return defaultNetworkCallbackSet;
	}

	public void setDefaultNetworkCallbackSet() {
		defaultNetworkCallbackSet = true;
	}

	public void addCustomView(CalldoradoCustomView view) {
		this.customView = view;
	}

	/** The host's own view for the after-call screen, or null. */
	public CalldoradoCustomView getCustomView() {
		return customView;
	}

	public String getAdvertisingId(Context context) {
		return clientConfig.getAdvertisingId();
	}

	/**
	 * The phone-state permission as the stats server reads it: "1" granted, "0" not.
	 */
	public String getPhoneStateValue() {
		return context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
				== android.content.pm.PackageManager.PERMISSION_GRANTED ? "1" : "0";
	}
}
