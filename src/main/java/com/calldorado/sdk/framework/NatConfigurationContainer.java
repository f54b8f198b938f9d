/*
 * Holds the SDK's network-test settings: static methods turn a deployment configuration into
 * stored settings, and each instance takes a snapshot of those stored settings in its fields. A
 * refresh runs updateConfiguration, then refreshConfiguration (directly or later through
 * ConfigRefreshTask on the network queue), then getContainer for the one SdkConfiguration2 kept in
 * SdkState, then loadDeploymentConfig for its "nat" and "meta" entries. parseConfiguration pulls
 * fields out of the "nat" JSON for setInputConfiguration, and applyMetaData restarts the
 * container's refresh schedule. setInputConfiguration writes each value, or a default when it is
 * absent, into AutomationConfig, ConfigDefaults, SdkSettings, TestConfig and SdkPreferences, then
 * builds per-package test configurations into SdkState's task map. Static fields such as
 * updateFrequency, inputApplied and entityCount are shared by every caller with no locking.
 */
package com.calldorado.sdk.framework;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NatConfigurationContainer {

	private static final String TAG = "TNAT_SDK_ConfigurationContainer";

	/**
	 * Set by applyMetaData: the parsed updateFrequency when nonzero, 0 when it is "0", and left as
	 * it was when the entry is missing or empty.
	 */
	static long updateFrequency = BundleKeys.DEFAULT_UPDATE_FREQUENCY;
	/**
	 * True only after applyMetaData has accepted a nonzero updateFrequency; cleared when the entry
	 * is missing, empty, zero or fails to parse.
	 */
	static boolean updateFrequencySet = BundleKeys.DEFAULT_UPDATE_FREQUENCY_SET;

	/**
	 * Set to true on entry to setInputConfiguration, before any value is checked, so it stays true
	 * even when that call fails and returns false.
	 */
	static boolean inputApplied;
	static NumberParser networkMode = BundleKeys.getDefaultNetworkMode();
	/**
	 * Counts repeats of each base key handed to generateKey. parsePackageConfigurations clears it
	 * before each package list, so suffixes restart at "_1" for every parse.
	 */
	private static Map<String, Integer> entityCount = new HashMap<>();

	/**
	 * Every initializer from here down to wifiTestState is overwritten by the constructor; the
	 * ICMP and video fields below have no initializer and get their values only there.
	 */
	boolean enablePassiveTest = BundleKeys.DEFAULT_ENABLE_PASSIVE_TEST;
	boolean enablePeriodicServerResponseTest = true;
	boolean enableThroughputTestOverWifi = false;
	boolean enableServerResponseTestOverWifi = false;
	int periodicServerResponseTestFrequency = 60;
	boolean enablePeriodicThroughputTest = true;
	int periodicThroughputTestFrequency = 300;
	protected boolean enableQoSTestOnConnectivityChange = true;
	protected boolean enableQoSTestOnLocationChange = BundleKeys.DEFAULT_ENABLE_QOS_TEST_ON_LOCATION_CHANGE;
	boolean enableServerResponseTestOverCellular = true;
	boolean enableThroughputTestOverCellular = false;
	boolean periodicExportEnabled = true;
	int exportFrequency = 1440;
	/**
	 * Export frequency after randomizeInterval jitter; it is 0 whenever exportFrequency is 0.
	 */
	int exportFrequencyJittered = 0;
	boolean exportOnCellular = BundleKeys.DEFAULT_EXPORT_ON_CELLULAR;
	boolean exportOnWifi = BundleKeys.DEFAULT_EXPORT_ON_WIFI;
	/**
	 * The defaults equal 5 × 1024 × 1024 and 8 × 1024 × 1024; the constructor replaces them with
	 * the SdkSettings values and hands those to DbManager.
	 */
	long softFileSizeLimitation = 5242880L;
	long hardFileSizeLimitation = 8388608L;
	int locationUpdateDistance = 30;
	protected int locationUpdateTime = 20;
	protected int locationPassiveUpdateTime = 10;
	protected int locationBackgroundUpdateTime = 900;
	LocationPriority locationRequestType = BundleKeys.DEFAULT_LOCATION_PRIORITY;
	int locationServerResponseTestDelta = 1;
	int locationThroughputTestDelta = 1;
	boolean dynamicConfigurationEnabled = BundleKeys.DEFAULT_DYNAMIC_CONFIGURATION_ENABLED;
	boolean collectingWifiScans = false;
	boolean exportErrorLogsWithData = BundleKeys.DEFAULT_EXPORT_ERROR_LOGS_WITH_DATA;
	ArrayList<Double[]> locationTestFilter = BundleKeys.DEFAULT_LOCATION_FILTER;
	long minPassiveTestDelta = BundleKeys.DEFAULT_MIN_PASSIVE_TEST_DELTA;
	long minResponseTestDelta = BundleKeys.DEFAULT_MIN_RESPONSE_TEST_DELTA;
	long minThroughputTestDelta = BundleKeys.DEFAULT_MIN_THROUGHPUT_TEST_DELTA;
	/**
	 * Read by shouldRunWifiTest, where UNKNOWN defers the decision to the cellular quota.
	 */
	AutomationConfig.ConsentState wifiTestState = BundleKeys.DEFAULT_COLLECTION_CONSENT;
	boolean icmpTestEnabled;
	String icmpTestUrl;
	int icmpTestCount;
	int icmpTestSize;
	int icmpTestPeriod;
	String icmpTestArguments;
	List<String> icmpTestServers;
	long icmpTimeout;
	boolean videoTestOnConnectivityChange;
	boolean videoTestOverCellular;
	boolean videoTestOverWifi;
	int minVideoTestDelta;
	List<VideoConfig> videoTests;
	ArrayList<Double[]> videoTestLocationFilter;
	/**
	 * Base TestConfig2 built from stored settings and preferences when the instance is created.
	 */
	TestConfig2 currentConfiguration;

	/**
	 * Copies the settings that setInputConfiguration last stored, so the primitive and String
	 * fields keep the values read here even if the stored settings change later. A new instance is
	 * needed to pick up a new configuration.
	 */
	protected NatConfigurationContainer() {

		this.wifiTestState = AutomationConfig.getCollectionConsent();
		this.collectingWifiScans = AutomationConfig.isCollectingWifiScans();
		this.dynamicConfigurationEnabled = AutomationConfig.isDynamicConfigurationEnabled();
		this.periodicExportEnabled = AutomationConfig.isPeriodicExportEnabled();
		this.exportFrequency = AutomationConfig.getPeriodicExportTimerFrequency();
		// Jitter is drawn once per instance, so each new container gets its own export interval;
		// with a stored frequency of 1440 the result lies between 720 and 2159 and is never 1440.
		this.exportFrequencyJittered = randomizeInterval(exportFrequency);
		this.exportOnCellular = AutomationConfig.isExportingOnCellular();
		this.exportOnWifi = AutomationConfig.isExportingOnWifi();
		this.enablePeriodicThroughputTest = AutomationConfig.isPeriodicThroughputTestEnabled();
		this.periodicThroughputTestFrequency = AutomationConfig.getPeriodicThroughputFrequency();
		this.enablePeriodicServerResponseTest = AutomationConfig.isPeriodicServerResponseTestEnabled();
		this.periodicServerResponseTestFrequency = AutomationConfig.getServerResponseTestFrequency();
		this.enableServerResponseTestOverCellular = AutomationConfig.isServerResponseTestOverCellularEnabled();
		this.enableThroughputTestOverCellular = AutomationConfig.isThroughputOverCellularEnabled();
		this.enableThroughputTestOverWifi = AutomationConfig.isThroughputOverWifiEnabled();
		this.enableServerResponseTestOverWifi = AutomationConfig.isServerResponseTestOverWifiEnabled();
		this.exportErrorLogsWithData = AutomationConfig.isExportingLogsWithData();
		this.locationTestFilter = AutomationConfig.getLocationFilter();
		this.enableQoSTestOnConnectivityChange = AutomationConfig.isQoSTestOnConnectivityChangeEnabled();
		this.enableQoSTestOnLocationChange = AutomationConfig.isQoSTestOnLocationChange();
		this.enablePassiveTest = AutomationConfig.isPassiveModeEnabled();
		this.minPassiveTestDelta = AutomationConfig.getMinPassiveTestDelta();
		this.minResponseTestDelta = AutomationConfig.getMinResponseTestDelta();
		this.minThroughputTestDelta = AutomationConfig.getMinThroughputTestDelta();
		this.locationUpdateDistance = ConfigDefaults.getLocationUpdateDistance();
		this.locationUpdateTime = ConfigDefaults.getLocationUpdateTime();
		this.locationPassiveUpdateTime = ConfigDefaults.getLocationPassiveUpdateTime();
		this.locationBackgroundUpdateTime = ConfigDefaults.getLocationBackgroundUpdateTime();
		this.locationRequestType = ConfigDefaults.getLocationRequestType();
		this.locationServerResponseTestDelta = ConfigDefaults.getLocationServerResponseTestDelta();
		this.locationThroughputTestDelta = ConfigDefaults.getLocationThroughputTestDelta();
		this.softFileSizeLimitation = SdkSettings.getSoftFileSizeLimitation();
		this.hardFileSizeLimitation = SdkSettings.getHardFileSizeLimitation();
		// A failure while passing the limits to DbManager is printed and ignored, so the ICMP,
		// video and base-configuration fields below are still filled in.
		try {
			DbManager.setSoftFileSizeLimit(softFileSizeLimitation);
			DbManager.setHardFileSizeLimit(hardFileSizeLimitation);
		}catch (Exception e){
			e.printStackTrace();
		}
		this.icmpTestEnabled = AutomationConfig.isIcmpTestEnabled();
		this.icmpTestUrl = AutomationConfig.getIcmpTestUrl();
		this.icmpTestCount = AutomationConfig.getIcmpTestCount();
		this.icmpTestSize = AutomationConfig.getIcmpTestSize();
		this.icmpTestPeriod = AutomationConfig.getIcmpTestPeriod();
		this.icmpTestArguments = AutomationConfig.getIcmpTestArguments();
		this.icmpTestServers = AutomationConfig.getIcmpTestServers();
		this.icmpTimeout = AutomationConfig.getIcmpTimeout();
		this.videoTestOnConnectivityChange = AutomationConfig.isVideoTestOnConnectivityChangeEnabled();
		this.videoTestOverCellular = AutomationConfig.isVideoTestOverCellularEnabled();
		this.videoTestOverWifi = AutomationConfig.isVideoTestOverWifiEnabled();
		this.minVideoTestDelta = AutomationConfig.getMinVideoTestDelta();
		this.videoTests = AutomationConfig.getVideoTests();
		this.videoTestLocationFilter = AutomationConfig.getVideoTestLocationFilter();

		// Built last; it reads the stored filters, timeouts, servers and URLs, not the instance
		// fields set above.
		currentConfiguration = buildDefaultConfiguration();
	}

	/**
	 * Announces a refresh outcome: false when refreshConfiguration found no new version, true
	 * after a configuration was applied. It calls SdkState.getContext(), so the SDK context must
	 * already be set.
	 */
	static void sendConfigBroadcast(boolean broadcastResult) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(BundleKeys.getBroadcastAction());
		broadcastIntent.putExtra(BundleKeys.getBroadcastExtraKey(), broadcastResult);

		BroadcastHelper.getInstance(SdkState.getContext())
				.sendBroadcast(broadcastIntent);
	}

	/**
	 * Startup path: reuses the shared container without refreshing it and, if it is not already
	 * running, applies only its stored "meta" entry with start=true, so a nonzero updateFrequency
	 * schedules refreshes. The "nat" entry is not applied here.
	 */
	static SdkConfiguration2 loadNatConfiguration(Context context) {

		SdkConfiguration2 configuration = getContainer(context, false, false);
		// An active configuration is returned as it is
		if (configuration.isRunning()) {
			return configuration;
		}
		// Null when the container has no meta value, an empty one or invalid JSON; the container
		// is then returned without changes.
		Map<String, String> metaData = loadDeploymentConfig(configuration, "meta");

		if (metaData != null) {
			try {
				applyMetaData(metaData, configuration, true);
			}catch(Exception e){
				Logger.log(LogLevel.ERROR.minCode, TAG, "Error in setUpNATConfiguration()", e);
			}
		}

		return configuration;
	}

	/**
	 * Stores every setting from string inputs, choosing a fixed default for each null argument,
	 * and returns true only if all of them parse. Booleans go through Boolean.parseBoolean, so any
	 * text other than a case-insensitive "true" means false. Numbers go through Integer.parseInt
	 * or Long.parseLong; a malformed one throws, the catch logs it and false is returned, and the
	 * settings written before that point stay applied. The last argument is the per-package JSON
	 * that feeds parsePackageConfigurations.
	 */
	static boolean setInputConfiguration(
			String enablePeriodicServerResponseTest,
			String enablePeriodicThroughputTest,
			String enableQoSTestOnConnectivityChange,
			String enableThroughputTestOverCellular,
			String enableServerResponseTestOverCellular,
			String enableCollectingWifiScans,
			String exportFrequency,
			String exportOnCellular,
			String exportOnWifi,
			String locationUpdateDistance,
			String locationUpdateTime,
			String locationPassiveUpdateTime,
			String locationBackgroundUpdateTime,
			String locationRequestType,
			String locationServerResponseTestDelta,
			String locationThroughputTestDelta,
			String periodicServerResponseTestFrequency,
			String periodicThroughputTestFrequency,
			String softFileSizeLimitation,
			String hardFileSizeLimitation,
			String numberOfServerResponseTestPackets,
			String serverResponseTestPacketSize,
			String serverResponseTestTimeout,
			String throughputTestDownloadTimeout,
			String throughputTestSize,
			String throughputTestUploadTimeout,
			String qosServerResponseTestUrl,
			String downloadThroughputTestUrl,
			String uploadThroughputTestUrl,
			JSONArray qtServers,
			String enablePassiveTest,
			String enableQoSTestOnLocationChange,
			String exportErrorLogsWithData,
			JSONArray ssidTestFilter,
			JSONArray mccmncTestFilter,
			JSONArray mccTestFilter,
			JSONArray locationFilter,
			String minPassiveTestDelta,
			String minResponseTestDelta,
			String minThroughputTestDelta,
			String enableThroughputTestOverWifi,
			String enableServerResponseTestOverWifi,
			String serverResponseTestPacketDelay,
			String enableIcmpTestWithServerResponseTest,
			String icmpTestUrl,
			String icmpTestCount,
			String icmpTestSize,
			String icmpTestPeriod,
			String icmpTimeout,
			String icmpTestArguments,
			JSONArray icmpTestServers,
			String videoTestOnConnectivityChange,
			String videoTestOverWifi,
			String videoTestOverCellular,
			String minVideoTestDelta,
			JSONArray videoTests,
			JSONArray videoTestLocationFilter,
			String packageConfig
	) {

		try {
			inputApplied = true;

				// Every setting below follows one pattern: a given value is parsed and stored, and
				// a null one writes the default, so a key left out of a new configuration resets
				// the earlier value instead of keeping it.
				if (enablePassiveTest != null) {
					AutomationConfig.setPassiveModeEnabled(Boolean.parseBoolean(enablePassiveTest));
				} else {
					AutomationConfig.setPassiveModeEnabled(BundleKeys.DEFAULT_ENABLE_PASSIVE_TEST);
				}

				if (enableQoSTestOnLocationChange != null) {
					AutomationConfig.setQoSTestOnLocationChange(Boolean.parseBoolean(enableQoSTestOnLocationChange));
				} else {
					AutomationConfig.setQoSTestOnLocationChange(BundleKeys.DEFAULT_ENABLE_QOS_TEST_ON_LOCATION_CHANGE);

				}

				if (enablePeriodicServerResponseTest != null) {
					AutomationConfig.setPeriodicServerResponseTestEnabled(Boolean.parseBoolean(enablePeriodicServerResponseTest));
				} else {
					AutomationConfig.setPeriodicServerResponseTestEnabled(true);
				}

				if (enablePeriodicThroughputTest != null) {
					AutomationConfig.setPeriodicThroughputTestEnabled(Boolean.parseBoolean(enablePeriodicThroughputTest));
				} else {
					AutomationConfig.setPeriodicThroughputTestEnabled(true);
				}

				if (enableQoSTestOnConnectivityChange != null) {
					AutomationConfig.setQoSTestOnConnectivityChangeEnabled(Boolean.parseBoolean(enableQoSTestOnConnectivityChange));
				} else {
					AutomationConfig.setQoSTestOnConnectivityChangeEnabled(true);
				}

				if (enableThroughputTestOverCellular != null) {
					AutomationConfig.setThroughputOverCellularEnabled(Boolean.parseBoolean(enableThroughputTestOverCellular));
				} else {
					AutomationConfig.setThroughputOverCellularEnabled(false);
				}

				if (enableServerResponseTestOverCellular != null) {
					AutomationConfig.setServerResponseTestOverCellularEnabled(Boolean.parseBoolean(enableServerResponseTestOverCellular));
				} else {
					AutomationConfig.setServerResponseTestOverCellularEnabled(true);
				}

				if (enableThroughputTestOverWifi != null) {
					AutomationConfig.setThroughputOverWifiEnabled(Boolean.parseBoolean(enableThroughputTestOverWifi));
				} else {
					AutomationConfig.setThroughputOverWifiEnabled(false);
				}

				if (enableServerResponseTestOverWifi != null) {
					AutomationConfig.setServerResponseTestOverWifiEnabled(Boolean.parseBoolean(enableServerResponseTestOverWifi));
				} else {
					AutomationConfig.setServerResponseTestOverWifiEnabled(false);
				}

				if (exportErrorLogsWithData != null) {
					AutomationConfig.setExportingLogsWithData(Boolean.parseBoolean(exportErrorLogsWithData));
				} else {
					AutomationConfig.setExportingLogsWithData(BundleKeys.DEFAULT_EXPORT_ERROR_LOGS_WITH_DATA);
				}

				if (enableCollectingWifiScans != null) {
					AutomationConfig.setCollectingWifiScans(Boolean.parseBoolean(enableCollectingWifiScans));
				} else {
					AutomationConfig.setCollectingWifiScans(false);
				}

				// Only the exact text "0" disables periodic export; any other text enables it, and
				// the parsed number is stored either way. For "00" export stays enabled with a
				// stored frequency of 0. A null argument stores 1440 and leaves the enabled flag
				// unchanged.
				if (exportFrequency != null) {
					if(exportFrequency.equals("0")){
						AutomationConfig.setPeriodicExportEnabled(false);
					}else{
						AutomationConfig.setPeriodicExportEnabled(true);
					}
					AutomationConfig.setPeriodicExportTimerFrequency(Integer.parseInt(exportFrequency));
				} else {
					AutomationConfig.setPeriodicExportTimerFrequency(1440);
				}

				if (exportOnCellular != null) {
					AutomationConfig.setExportingOnCellular(Boolean.parseBoolean(exportOnCellular));
				} else {
					AutomationConfig.setExportingOnCellular(BundleKeys.DEFAULT_EXPORT_ON_CELLULAR);
				}

				if (exportOnWifi != null) {
					AutomationConfig.setExportingOnWifi(Boolean.parseBoolean(exportOnWifi));
				} else {
					AutomationConfig.setExportingOnWifi(BundleKeys.DEFAULT_EXPORT_ON_WIFI);
				}

				// An absent array, an empty one, or one whose first element is JSON null falls
				// back to the default list; JSONArray.isNull(0) is true for an empty array as
				// well.
				ArrayList<String> ssidTestFilterList;
				if (ssidTestFilter != null) {
					if (!ssidTestFilter.isNull(0) && ssidTestFilter.length() != 0) {
						// The parsed list, not the JSON array, is kept in the local because
						// inputConfiguration below wraps it in a new JSONArray.
						ssidTestFilterList = parseStringArray(ssidTestFilter);
					} else {
						ssidTestFilterList = BundleKeys.DEFAULT_SSID_TEST_FILTER;
					}
				} else {
					ssidTestFilterList = BundleKeys.DEFAULT_SSID_TEST_FILTER;
				}
				AutomationConfig.setSSIDTestFilter(ssidTestFilterList);

				ArrayList<String> mccmncTestFilterList;
				if (mccmncTestFilter != null) {
					if (!mccmncTestFilter.isNull(0) && mccmncTestFilter.length() != 0) {
						mccmncTestFilterList = parseStringArray(mccmncTestFilter);
					} else {
						mccmncTestFilterList = BundleKeys.DEFAULT_MCCMNC_TEST_FILTER;
					}
				}else{
					mccmncTestFilterList = BundleKeys.DEFAULT_MCCMNC_TEST_FILTER;
				}
				AutomationConfig.setMCCMNCTestFilter(mccmncTestFilterList);

				ArrayList<String> mccTestFilterList;
				if (mccTestFilter != null) {
					if (!mccTestFilter.isNull(0) && mccTestFilter.length() != 0) {
						mccTestFilterList = parseStringArray(mccTestFilter);
					} else {
						mccTestFilterList = BundleKeys.DEFAULT_MCC_TEST_FILTER;
					}
				}else{
					mccTestFilterList = BundleKeys.DEFAULT_MCC_TEST_FILTER;
				}
				AutomationConfig.setMCCCountryTestFilter(mccTestFilterList);
				// Location filters go through the same null, empty and null-first-element checks,
				// but are parsed by UtilityFunctions.parseLocationFilter into Double arrays.
				ArrayList<Double[]> locationFilterList;
				if (locationFilter != null) {
					if (!locationFilter.isNull(0) && locationFilter.length() != 0) {
						locationFilterList = UtilityFunctions.parseLocationFilter(locationFilter);
					} else {
						locationFilterList = BundleKeys.DEFAULT_LOCATION_FILTER;
					}
				}else{
					locationFilterList = BundleKeys.DEFAULT_LOCATION_FILTER;
				}
				AutomationConfig.setLocationFilter(locationFilterList);

				if (minPassiveTestDelta != null) {
					AutomationConfig.setMinPassiveTestDelta(Long.parseLong(minPassiveTestDelta));
				} else {
					AutomationConfig.setMinPassiveTestDelta(BundleKeys.DEFAULT_MIN_PASSIVE_TEST_DELTA);
				}

				if (minResponseTestDelta != null) {
					AutomationConfig.setMinResponseTestDelta(Long.parseLong(minResponseTestDelta));
				} else {
					AutomationConfig.setMinResponseTestDelta(BundleKeys.DEFAULT_MIN_RESPONSE_TEST_DELTA);
				}

				// Kept in a local because the same value is written into the base TestConfig2 at
				// the end of this method.
				long minThroughputTestDeltaValue;
				if (minThroughputTestDelta != null) {
					minThroughputTestDeltaValue = Long.parseLong(minThroughputTestDelta);
				} else {
					minThroughputTestDeltaValue = BundleKeys.DEFAULT_MIN_THROUGHPUT_TEST_DELTA;
				}
				AutomationConfig.setMinThroughputTestDelta(minThroughputTestDeltaValue);

				if (periodicThroughputTestFrequency != null) {
					AutomationConfig.setPeriodicThroughputFrequency(Integer.parseInt(periodicThroughputTestFrequency));
				} else {
					AutomationConfig.setPeriodicThroughputFrequency(300);
				}

				if (periodicServerResponseTestFrequency != null) {
					AutomationConfig.setServerResponseTestFrequency(Integer.parseInt(periodicServerResponseTestFrequency));
				} else {
					AutomationConfig.setServerResponseTestFrequency(60);
				}

				if (locationUpdateDistance != null) {
					ConfigDefaults.setLocationUpdateDistance(Integer.parseInt(locationUpdateDistance));
				} else {
					ConfigDefaults.setLocationUpdateDistance(30);
				}

				if (locationUpdateTime != null) {
					ConfigDefaults.setLocationUpdateTime(Integer.parseInt(locationUpdateTime));
				} else {
					ConfigDefaults.setLocationUpdateTime(20);
				}

				if (locationPassiveUpdateTime != null) {
					ConfigDefaults.setLocationPassiveUpdateTime(Integer.parseInt(locationPassiveUpdateTime));
				} else {
					ConfigDefaults.setLocationPassiveUpdateTime(10);
				}

				if (locationBackgroundUpdateTime != null) {
					ConfigDefaults.setLocationBackgroundUpdateTime(Integer.parseInt(locationBackgroundUpdateTime));
				} else {
					ConfigDefaults.setLocationBackgroundUpdateTime(900);
				}

				if (locationRequestType != null) {
					ConfigDefaults.setLocationRequestType(Integer.parseInt(locationRequestType));
				} else {
					ConfigDefaults.setLocationRequestType(BundleKeys.DEFAULT_LOCATION_PRIORITY.getValue());
				}

				if (locationServerResponseTestDelta != null) {
					ConfigDefaults.setLocationServerResponseTestDelta(Integer.parseInt(locationServerResponseTestDelta));
				} else {
					ConfigDefaults.setLocationServerResponseTestDelta(1);
				}

				if (locationThroughputTestDelta != null) {
					ConfigDefaults.setLocationThroughputTestDelta(Integer.parseInt(locationThroughputTestDelta));
				} else {
					ConfigDefaults.setLocationThroughputTestDelta(1);
				}

				// Parsed as int before being passed on, so a limit above Integer.MAX_VALUE fails
				// with NumberFormatException and the whole call returns false.
				if (softFileSizeLimitation != null) {
					SdkSettings.setSoftFileSizeLimitation(Integer.parseInt(softFileSizeLimitation));
				} else {
					SdkSettings.setSoftFileSizeLimitation(5242880L);
				}

				if (hardFileSizeLimitation != null) {
					SdkSettings.setHardFileSizeLimitation(Integer.parseInt(hardFileSizeLimitation));
				} else {
					SdkSettings.setHardFileSizeLimitation(8388608L);
				}

				// The QoS values from here on are both stored in TestConfig and held in locals,
				// since inputConfiguration reuses them as text.
				int numberOfServerResponseTestPacketsInt;
				if (numberOfServerResponseTestPackets != null) {
					numberOfServerResponseTestPacketsInt = Integer.parseInt(numberOfServerResponseTestPackets);
				} else {
					numberOfServerResponseTestPacketsInt = BundleKeys.DEFAULT_NUMBER_OF_SERVER_RESPONSE_TEST_PACKETS;
				}
				TestConfig.setNumberOfServerResponseTestPackets(numberOfServerResponseTestPacketsInt);


				int serverResponseTestPacketSizeInt;
				if (serverResponseTestPacketSize != null) {
					serverResponseTestPacketSizeInt = Integer.parseInt(serverResponseTestPacketSize);
				} else {
					serverResponseTestPacketSizeInt = BundleKeys.DEFAULT_SERVER_RESPONSE_TEST_PACKET_SIZE;
				}
				TestConfig.setServerResponseTestPacketSize(serverResponseTestPacketSizeInt);

				int serverResponseTestTimeoutInt;
				if (serverResponseTestTimeout != null) {
					serverResponseTestTimeoutInt = Integer.parseInt(serverResponseTestTimeout);
				} else {
					serverResponseTestTimeoutInt = BundleKeys.DEFAULT_SERVER_RESPONSE_TEST_TIMEOUT;
				}
				TestConfig.setServerResponseTestTimeOut(serverResponseTestTimeoutInt);

				int serverResponseTestPacketDelayInt;
				if (serverResponseTestPacketDelay != null) {
					serverResponseTestPacketDelayInt = Integer.parseInt(serverResponseTestPacketDelay);
				} else {
					serverResponseTestPacketDelayInt = BundleKeys.DEFAULT_SERVER_RESPONSE_TEST_PACKET_DELAY;
				}
				TestConfig.setServerResponseTestDelayBetweenPackets(serverResponseTestPacketDelayInt);

				int throughputTestDownloadTimeoutInt;
				if (throughputTestDownloadTimeout != null) {
					throughputTestDownloadTimeoutInt = Integer.parseInt(throughputTestDownloadTimeout);
				} else {
					throughputTestDownloadTimeoutInt = BundleKeys.DEFAULT_THROUGHPUT_TEST_DOWNLOAD_TIMEOUT;
				}
				TestConfig.setThroughputTestDownloadTimeOut(throughputTestDownloadTimeoutInt);

				int throughputTestUploadTimeoutInt;
				if (throughputTestUploadTimeout != null) {
					throughputTestUploadTimeoutInt = Integer.parseInt(throughputTestUploadTimeout);
				} else {
					throughputTestUploadTimeoutInt = BundleKeys.DEFAULT_THROUGHPUT_TEST_UPLOAD_TIMEOUT;
				}
				TestConfig.setThroughputTestUploadTimeOut(throughputTestUploadTimeoutInt);

				// A given size is an integer passed through NumberParser.fromValue; the base
				// TestConfig2 later stores its getValue() as text.
				NumberParser throughputTestSizeValue;
				if (throughputTestSize != null) {
					throughputTestSizeValue = NumberParser.fromValue(Integer.parseInt(throughputTestSize));
				} else {
					throughputTestSizeValue = BundleKeys.DEFAULT_THROUGHPUT_TEST_SIZE;
				}
				TestConfig.setThroughputTestSize(throughputTestSizeValue);

				// URLs go to SdkPreferences under fixed keys, where buildDefaultConfiguration
				// reads them back for instances created later.
				String downloadTestUrl;
				if (downloadThroughputTestUrl != null) {
					downloadTestUrl = downloadThroughputTestUrl;
				} else {
					downloadTestUrl = BundleKeys.getDefaultDownloadUrl();
				}
				SdkPreferences.putDefaultString(SdkState.getContext(), "DownloadURL", downloadTestUrl);

				String uploadTestUrl;
				if (uploadThroughputTestUrl != null) {
					uploadTestUrl = uploadThroughputTestUrl;
				} else {
					uploadTestUrl = BundleKeys.getDefaultUploadUrl();
				}
				SdkPreferences.putDefaultString(SdkState.getContext(), "UploadURL", uploadTestUrl);

				String serverResponseTestUrl;
				if (qosServerResponseTestUrl != null) {
					serverResponseTestUrl = qosServerResponseTestUrl;
				} else {
					serverResponseTestUrl = BundleKeys.getDefaultServerResponseUrl();
				}
				SdkPreferences.putDefaultString(SdkState.getContext(), "ServerResponseURL", serverResponseTestUrl);

				// The server array is wrapped as {"qtServers": [...]}, so the stored string is
				// always a JSON object; with no array "{}" is stored, which
				// buildDefaultConfiguration parses back into an empty object.
				JSONObject qtServersObj;
				if (qtServers != null) {
					qtServersObj = new JSONObject().put("qtServers", qtServers);
				} else {
					qtServersObj = new JSONObject();
				}
				SdkPreferences.putDefaultString(SdkState.getContext(), "QTServers", qtServersObj
						.toString());


				// Unlike most optional flags here, the ICMP test defaults to enabled when the key
				// is missing.
				if (enableIcmpTestWithServerResponseTest != null) {
					AutomationConfig.setIcmpTestEnabled(Boolean.parseBoolean(enableIcmpTestWithServerResponseTest));
				} else {
					AutomationConfig.setIcmpTestEnabled(true);
				}

				if (icmpTestUrl != null) {
					AutomationConfig.setIcmpTestUrl(icmpTestUrl);
				} else {
					AutomationConfig.setIcmpTestUrl("www.google.com");
				}

				if (icmpTestCount != null) {
					AutomationConfig.setIcmpTestCount(Integer.parseInt(icmpTestCount));
				} else {
					AutomationConfig.setIcmpTestCount(5);
				}

				if (icmpTestSize != null) {
					AutomationConfig.setIcmpTestSize(Integer.parseInt(icmpTestSize));
				} else {
					AutomationConfig.setIcmpTestSize(56);
				}


				if(icmpTestPeriod != null){
					AutomationConfig.setIcmpTestPeriod(Integer.parseInt(icmpTestPeriod));
				} else{
					AutomationConfig.setIcmpTestPeriod(1000);
				}

				if(icmpTimeout != null){
					AutomationConfig.setIcmpTimeout(Long.parseLong(icmpTimeout));
				}else{
					AutomationConfig.setIcmpTimeout(10L);
				}

				if(icmpTestArguments != null){
					AutomationConfig.setIcmpTestArguments(icmpTestArguments);
				} else{
					AutomationConfig.setIcmpTestArguments("");
				}

				// Arrays are stored as their JSON text; a missing server list stores an empty
				// string, not "[]".
				if(icmpTestServers != null) {
					AutomationConfig.setIcmpTestServers(icmpTestServers.toString());
				} else {
					AutomationConfig.setIcmpTestServers("");
				}

				if(videoTestOnConnectivityChange != null){
					AutomationConfig.setVideoTestOnConnectivityChangeEnabled(Boolean.parseBoolean(videoTestOnConnectivityChange));
				}else {
					AutomationConfig.setVideoTestOnConnectivityChangeEnabled(false);
				}

				if(videoTestOverWifi != null){
					AutomationConfig.setVideoTestOverWifiEnabled(Boolean.parseBoolean(videoTestOverWifi));
				}else{
					AutomationConfig.setVideoTestOverWifiEnabled(false);
				}

				if(videoTestOverCellular != null){
					AutomationConfig.setVideoTestOverCellularEnabled(Boolean.parseBoolean(videoTestOverCellular));
				}else{
					AutomationConfig.setVideoTestOverCellularEnabled(false);
				}

				if(minVideoTestDelta != null){
					AutomationConfig.setMinVideoTestDelta(Integer.parseInt(minVideoTestDelta));
				}else {
					AutomationConfig.setMinVideoTestDelta(86400);
				}

				// Missing video settings store the text form of the BundleKeys defaults rather
				// than an empty value.
				if(videoTests != null) {
					AutomationConfig.setVideoTests(videoTests.toString());
				} else {
					AutomationConfig.setVideoTests(BundleKeys.DEFAULT_VIDEO_TESTS.toString());
				}

				if (videoTestLocationFilter != null) {
					AutomationConfig.setVideoTestLocationFilter(videoTestLocationFilter.toString());
				} else {
					AutomationConfig.setVideoTestLocationFilter(BundleKeys.DEFAULT_VIDEO_TEST_LOCATION_FILTER.toString());
				}
				// Base configuration made from the values just resolved; the fixed "0" and
				// "default" fill the constructor positions that parseSingleConfiguration fills
				// with maxSizeForDownload and testId, as buildDefaultConfiguration does.
				TestConfig2 inputConfiguration = new TestConfig2(new JSONArray(mccmncTestFilterList), new JSONArray(mccTestFilterList), new JSONArray(ssidTestFilterList), new JSONArray(locationFilterList), String.valueOf(throughputTestSizeValue.getValue()), String.valueOf(throughputTestDownloadTimeoutInt), String.valueOf(throughputTestUploadTimeoutInt), String.valueOf(minThroughputTestDeltaValue), "0", "default", qtServersObj, downloadTestUrl, uploadTestUrl, serverResponseTestUrl, String.valueOf(serverResponseTestPacketSizeInt), String.valueOf(numberOfServerResponseTestPacketsInt), String.valueOf(serverResponseTestTimeoutInt), String.valueOf(serverResponseTestPacketDelayInt));

				// QoS test preferences are cleared only when the new package text differs from the
				// stored full config, so applying the same list again keeps them.
				if(packageConfig != null && packageConfig.length() != 0) {
					if (!QosTestPreferences.getFullConfig(SdkState.getContext(), "").equals(packageConfig)) {
						QosTestPreferences.clearPreferences(SdkState.getContext());
					}
					QosTestPreferences.setFullConfig(SdkState.getContext(), packageConfig);
					SdkState.setTaskMap(parsePackageConfigurations(packageConfig, inputConfiguration));
				} else {
					// With no package list, stored QoS preferences are cleared and the task map
					// holds only the base configuration.
					QosTestPreferences.clearPreferences(SdkState.getContext());
					SdkState.setTaskMap(parsePackageConfigurations("", inputConfiguration));
				}


				return true;

		} catch (Exception e) {
			// Any failure, such as NumberFormatException or JSONException, is logged and turns
			// into a false return.
			Logger.log(TAG, "Input configuration  error   ", e);
		}
		return false;

	}



	/**
	 * With refresh set, it compares the config version before and after a refreshing getContainer
	 * call: no version at all, or an old version that is unchanged or lost, ends with a false
	 * broadcast. A first version (null before, "1" after) goes ahead, as does "3" changing to "4".
	 * Without refresh it always applies. It then applies "nat" and "meta", starting the refresh
	 * schedule only when expired is false, and broadcasts true.
	 */
	private static boolean refreshConfiguration(Context context, boolean refresh, boolean remote, boolean expired) {
		SdkConfiguration2 configuration;

		if (refresh) {
			String oldVersion = getConfigVersion();
			configuration = getContainer(context, true, remote);
			String newVersion = getConfigVersion();
			if (oldVersion == null) {
				if (newVersion == null) {
					sendConfigBroadcast(false);
					return false;
				}
			} else if (newVersion == null || oldVersion.equals(newVersion)) {
				sendConfigBroadcast(false);
				return false;
			}
		} else {
			configuration = getContainer(context, false, remote);
		}
		// Both lookups return null for a missing or invalid entry; applyNatConfiguration skips a
		// null map.
		Map<String, String> metaData = loadDeploymentConfig(configuration, "meta");
		Map<String, String> natData = loadDeploymentConfig(configuration, "nat");
		applyNatConfiguration(configuration, metaData, natData, !expired);

		sendConfigBroadcast(true);
		return true;
	}

	/**
	 * Creates the shared container if none exists yet, then stops it.
	 */
	static void clearContainer() {
		SdkConfiguration2 config = getContainer(SdkState.getContext(), false, false);
		config.stop();
	}

	/**
	 * Reads the "default" entry as a JSON object of settings, with an optional nested "qos" object
	 * and "video" array, and passes every field to setInputConfiguration along with the "dynamic"
	 * entry as package config. Returns false when "default" is missing or its JSON is invalid.
	 */
	static boolean parseConfiguration(Map<String, String> configs) {
		String nat = "";
		try {
			nat = configs.get("default");
			if (nat == null) {
				return false;
			}

			JSONObject natObj = new JSONObject(nat);
			// jsonToMap keeps every value as text, so the nested "qos" object and "video" array
			// arrive as JSON strings and are parsed again below.
			Map<String, String> natMap = jsonToMap(natObj);
			String enablePeriodicServerResponseTest = natMap.get("enablePeriodicServerResponseTest");
			String enablePeriodicThroughputTest = natMap.get("enablePeriodicThroughputTest");
			String enableQoSTestOnConnectivityChange = natMap.get("enableQoSTestOnConnectivityChange");
			String enableQoSTestOnLocationChange = natMap.get("enableQoSTestOnLocationChange");
			String enableThroughputTestOverCellular = natMap.get("enableThroughputTestOverCellular");
			String enableServerResponseTestOverCellular = natMap.get("enableServerResponseTestOverCellular");
			String enableThroughputTestOverWifi = natMap.get("enableThroughputTestOverWifi");
			String enableServerResponseTestOverWifi = natMap.get("enableServerResponseTestOverWifi");
			String enablePassiveTest = natMap.get("enablePassiveTest");
			String enableCollectingWifiScans = natMap.get("enableCollectingWifiScans");
			String exportOnCellular = natMap.get("exportOnCellular");
			// JSON key names differ from parameter names in places: "exportOnWiFi" here, and the
			// video flags below carry an "enable" prefix.
			String exportOnWifi = natMap.get("exportOnWiFi");
			String exportFrequency = natMap.get("exportFrequency");
			String bExportErrorLogsWithData = natMap.get("exportErrorLogsWithData");

			// An absent filter becomes an empty array, which setInputConfiguration treats as a
			// request for the default filter.
			JSONArray ssidTestFilterJson = new JSONArray();
			if (natObj.has("ssidTestFilter")) {
				ssidTestFilterJson = natObj.getJSONArray("ssidTestFilter");
			}

			JSONArray mccmncTestFilterJson = new JSONArray();
			if (natObj.has("mccmncTestFilter")) {
				mccmncTestFilterJson = natObj.getJSONArray("mccmncTestFilter");
			}

			JSONArray mccTestFilterJson = new JSONArray();
			if (natObj.has("mccTestFilter")) {
				mccTestFilterJson = natObj.getJSONArray("mccTestFilter");
			}

			JSONArray locationFilterJson = new JSONArray();
			if (natObj.has("locationFilter")) {
				locationFilterJson = natObj.getJSONArray("locationFilter");
			}

			String locationUpdateDistance = natMap.get("locationUpdateDistance");
			String locationUpdateTime = natMap.get("locationUpdateTime");
			String locationPassiveUpdateTime = natMap.get("locationPassiveUpdateTime");
			String locationBackgroundUpdateTime = natMap.get("locationBackgroundUpdateTime");

			String locationRequestType = natMap.get("locationRequestType");
			String locationServerResponseTestDelta = natMap.get("locationServerResponseTestDelta");
			String locationThroughputTestDelta = natMap.get("locationThroughputTestDelta");
			String minPassiveTestDelta = natMap.get("minPassiveTestDelta");
			String minResponseTestDelta = natMap.get("minResponseTestDelta");
			String minThroughputTestDelta = natMap.get("minThroughputTestDelta");
			String periodicServerResponseTestFrequency = natMap.get("periodicServerResponseTestFrequency");
			String periodicThroughputTestFrequency = natMap.get("periodicThroughputTestFrequency");
			String softFileSizeLimitation = natMap.get("softFileSizeLimitation");
			String hardFileSizeLimitation = natMap.get("hardFileSizeLimitation");
			String enableIcmpTestWithServerResponseTest = natMap.get("enableIcmpTestWithServerResponseTest");

			String videoTestOnConnectivityChange = natMap.get("enableVideoTestOnConnectivityChange");
			String videoTestOverWifi = natMap.get("enableVideoTestOverWifi");
			String videoTestOverCellular = natMap.get("enableVideoTestOverCellular");
			String minVideoTestDelta = natMap.get("minVideoTestDelta");

			// Absent video entries stay null, which also selects the defaults downstream.
			JSONArray videoTestLocationFilter = null;
			if (natObj.has("videoTestLocationFilter")) {
				videoTestLocationFilter = natObj.getJSONArray("videoTestLocationFilter");
			}

			JSONArray videoTests = null;
			String videoTestsConfig = natMap.get("video");
			if (videoTestsConfig != null) {
				videoTests = new JSONArray(videoTestsConfig);
			}


			// Every QoS and ICMP value stays null unless a "qos" object is present, so a
			// configuration without one resets all of them to defaults.
			String numberOfServerResponseTestPackets = null;
			String serverResponseTestPacketSize = null;
			String serverResponseTestTimeout = null;
			String throughputTestDownloadTimeout = null;
			String throughputTestSize = null;
			String throughputTestUploadTimeout = null;
			String qosServerResponseTestUrl = null;
			String downloadThroughputTestUrl = null;
			String uploadThroughputTestUrl = null;
			String serverResponseTestPacketDelay = null;
			JSONArray qtServers = null;

			String icmpTestUrl = null;
			String icmpTestCount = null;
			String icmpTestSize = null;
			String icmpTestPeriod = null;
			String icmpTimeout = null;
			String icmpTestArguments = null;
			JSONArray icmpTestServers = null;

			String qosTest = natMap.get("qos");
			if (qosTest != null) {
				JSONObject qosTestJson = new JSONObject(qosTest);
				Map<String, String> qosMap = jsonToMap(qosTestJson);
				numberOfServerResponseTestPackets = qosMap.get("numberOfServerResponseTestPackets");
				serverResponseTestPacketSize = qosMap.get("serverResponseTestPacketSize");
				serverResponseTestTimeout = qosMap.get("serverResponseTestTimeout");
				throughputTestDownloadTimeout = qosMap.get("throughputTestDownloadTimeout");
				throughputTestSize = qosMap.get("throughputTestSize");
				throughputTestUploadTimeout = qosMap.get("throughputTestUploadTimeout");
				qosServerResponseTestUrl = qosMap.get("qosServerResponseTestUrl");
				downloadThroughputTestUrl = qosMap.get("downloadThroughputTestUrl");
				uploadThroughputTestUrl = qosMap.get("uploadThroughputTestUrl");
				serverResponseTestPacketDelay = qosMap.get("serverResponseTestPacketDelay");

				if (qosTestJson.has("qtServers")) {
					qtServers = qosTestJson.getJSONArray("qtServers");
				}

				icmpTestUrl = qosMap.get("icmpTestUrl");
				icmpTestCount = qosMap.get("icmpTestCount");
				icmpTestSize = qosMap.get("icmpTestSize");
				icmpTestPeriod = qosMap.get("icmpTestPeriod");
				icmpTimeout = qosMap.get("icmpTimeout");
				icmpTestArguments = qosMap.get("icmpTestArguments");

				if (qosTestJson.has("icmpTestServers")) {
					icmpTestServers = qosTestJson.getJSONArray("icmpTestServers");
				}
			}

			// The "dynamic" entry may be null or empty; setInputConfiguration then clears QoS
			// preferences and builds a map holding only the base configuration.
			return setInputConfiguration(
					enablePeriodicServerResponseTest,
					enablePeriodicThroughputTest,
					enableQoSTestOnConnectivityChange,
					enableThroughputTestOverCellular,
					enableServerResponseTestOverCellular,
					enableCollectingWifiScans,
					exportFrequency,
					exportOnCellular,
					exportOnWifi,
					locationUpdateDistance,
					locationUpdateTime,
					locationPassiveUpdateTime,
					locationBackgroundUpdateTime,
					locationRequestType,
					locationServerResponseTestDelta,
					locationThroughputTestDelta,
					periodicServerResponseTestFrequency,
					periodicThroughputTestFrequency,
					softFileSizeLimitation,
					hardFileSizeLimitation,
					numberOfServerResponseTestPackets,
					serverResponseTestPacketSize,
					serverResponseTestTimeout,
					throughputTestDownloadTimeout,
					throughputTestSize,
					throughputTestUploadTimeout,
					qosServerResponseTestUrl,
					downloadThroughputTestUrl,
					uploadThroughputTestUrl,
					qtServers,
					enablePassiveTest,
					enableQoSTestOnLocationChange,
					bExportErrorLogsWithData,
					ssidTestFilterJson,
					mccmncTestFilterJson,
					mccTestFilterJson,
					locationFilterJson,
					minPassiveTestDelta,
					minResponseTestDelta,
					minThroughputTestDelta,
					enableThroughputTestOverWifi,
					enableServerResponseTestOverWifi,
					serverResponseTestPacketDelay,
					enableIcmpTestWithServerResponseTest,
					icmpTestUrl,
					icmpTestCount,
					icmpTestSize,
					icmpTestPeriod,
					icmpTimeout,
					icmpTestArguments,
					icmpTestServers,
					videoTestOnConnectivityChange,
					videoTestOverWifi,
					videoTestOverCellular,
					minVideoTestDelta,
					videoTests,
					videoTestLocationFilter,
					configs.get("dynamic")
			);
		} catch (RuntimeException exception) {
			// Runtime failures raised here, such as from a null configs map, are logged with the
			// raw text and rethrown; checked JSONExceptions reach the next branch, are logged and
			// yield false.
			Logger.log(TAG, "Error in parsing configuration in parse:" + nat, exception);
			throw exception;
		} catch (Exception exception) {
			Logger.log(TAG, "Error in parsing configuration" + nat, exception);
		}
		return false;
	}

	/**
	 * refreshConfiguration reads this twice, around a refreshing getContainer call, to detect a
	 * new version.
	 */
	static String getConfigVersion() {
		SdkConfiguration2 config = getContainer(SdkState.getContext(), false, false);
		return config.getConfigVersion();
	}

	/**
	 * Clears the passive and active test flags in ConnectionEvents; an exception is logged and
	 * swallowed so a reload still completes.
	 */
	static void resetTestFlags() {

		try {
			ConnectionEvents.setPassiveTests(false);
			ConnectionEvents.setActiveTests(false);
		} catch (Exception e) {
			Logger.log("TNAT_SDK_ConfigurationContainer", "Error: " + e.getMessage(), e);
		}
	}

	/**
	 * Rebuilds the base TestConfig2 from what setInputConfiguration last stored: filters and QoS
	 * numbers from AutomationConfig and TestConfig, servers and URLs from SdkPreferences.
	 */
	private TestConfig2 buildDefaultConfiguration() {
		JSONObject serversJson = new JSONObject();
		String cloudServers = SdkPreferences.getDefaultString(SdkState.getContext(), "QTServers");

		// A missing, empty or unparsable QTServers string gives an empty server object instead of
		// failing construction.
		if (cloudServers != null && !cloudServers.equals("")) {
			try {
				serversJson = new JSONObject(cloudServers);
			} catch (Exception e) {
				serversJson = new JSONObject();
			}
		}
		String downloadThroughputTestUrl = SdkPreferences.getDefaultString(SdkState.getContext(), "DownloadURL");
		// Only null falls back to the default URL; a stored empty string is kept as it is.
		if (downloadThroughputTestUrl == null) {
			downloadThroughputTestUrl = BundleKeys.getDefaultDownloadUrl();
		}

		String uploadThroughputTestUrl = SdkPreferences.getDefaultString(SdkState.getContext(), "UploadURL");
		if (uploadThroughputTestUrl == null) {
			uploadThroughputTestUrl = BundleKeys.getDefaultUploadUrl();
		}

		String serverResponseTestUrl = SdkPreferences.getDefaultString(SdkState.getContext(), "ServerResponseURL");
		if (serverResponseTestUrl == null) {
			serverResponseTestUrl = BundleKeys.getDefaultServerResponseUrl();
		}

		TestConfig2 config = new TestConfig2(
				new JSONArray(AutomationConfig.getMCCMNCTestFilter()),
				new JSONArray(AutomationConfig.getMCCCountryTestFilter()),
				new JSONArray(AutomationConfig.getSSIDTestFilter()),
				new JSONArray(AutomationConfig.getLocationFilter()),
				String.valueOf(TestConfig.getThroughputTestSize().getValue()),
				String.valueOf(TestConfig.getThroughputTestDownloadTimeOut()),
				String.valueOf(TestConfig.getThroughputTestUploadTimeOut()),
				String.valueOf(AutomationConfig.getMinThroughputTestDelta()),
				"0",
				"default",
				serversJson,
				downloadThroughputTestUrl,
				uploadThroughputTestUrl,
				serverResponseTestUrl,
				String.valueOf(TestConfig.getServerResponseTestPacketSize()),
				String.valueOf(TestConfig.getNumberOfServerResponseTestPackets()),
				String.valueOf(TestConfig.getServerResponseTestTimeOut()),
				String.valueOf(TestConfig.getServerResponseTestDelayBetweenPackets())
		);
		return config;
	}

	static long getUpdateFrequency() {
		return NatConfigurationContainer.updateFrequency;
	}

	/**
	 * Applies the stored configuration again without refreshing. An expired reload passes
	 * start=false, so the refresh schedule is not restarted, and it keeps the test flags unless
	 * ConnectionEvents.refreshOnUpdate is true; every other reload resets them.
	 */
	static void reloadConfiguration(Context context, boolean expired) {
		refreshConfiguration(context, false, false, expired);
		if(expired && !(ConnectionEvents.refreshOnUpdate)){
			return;
		}
		resetTestFlags();
	}

	private static void setUpdateFrequency(long frequency) {
		updateFrequency = frequency;
	}

	// Repeated keys get a running suffix ("_1", "_2", ...) so each stays unique
	protected static String generateKey(int index) {
		String entity = String.valueOf(index);
		if (entityCount.keySet().contains(entity)) {
			entity =
					entity
							+ "_"
							+ (entityCount.put(entity, entityCount.get(entity).intValue() + 1) + 1);
		} else {
			entityCount.put(entity, 0);
		}
		return entity;
	}

	// Picks a random value within +/-50% of the given interval that differs from the interval itself
	static int randomizeInterval(int frequency) {
		if (frequency == 0) return frequency;
		int lowerLimit = (int) Math.round(frequency - (frequency * 0.5));
		int upperLimit = (int) Math.round(frequency + (frequency * 0.5));
		if (upperLimit == lowerLimit) upperLimit++;

		int diff = upperLimit - lowerLimit;
		int ans = new Random().nextInt(diff) + lowerLimit;

		if (ans == frequency)
			return ans + 1;
		else
			return ans;
	}

	/**
	 * YES gives true and any other known consent gives false. With UNKNOWN the result is true only
	 * when CellQuota reports cellular use as not allowed, and false when no SDK context is set.
	 */
	protected boolean shouldRunWifiTest(){
		boolean cellQuotaExceeded = false;
		if (SdkState.getContext() != null){
			cellQuotaExceeded = !CellQuota.getInstance(SdkState.getContext()).isAllowed();
		}
		if (wifiTestState == AutomationConfig.ConsentState.UNKNOWN) {
			return cellQuotaExceeded;
		}
		return wifiTestState == AutomationConfig.ConsentState.YES;
	}

	/**
	 * A null array yields an empty list; an exception partway through keeps the elements read so
	 * far.
	 */
	static ArrayList<String> parseStringArray(JSONArray jsonArray) {
		ArrayList<String> arrayList = new ArrayList<>();
		if (jsonArray != null) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					arrayList.add(jsonArray.optString(i));
				}
			} catch (Exception e) {
				Logger.log(TAG, " Exception getting Network Test Filter: ", e);
			}
		}
		return arrayList;
	}

	/**
	 * Looks up one named entry of the container ("meta" or "nat" in this class) and flattens its
	 * JSON object into a string map; missing, empty or malformed text gives null rather than an
	 * exception.
	 */
	static Map<String, String> loadDeploymentConfig(SdkConfiguration2 container, String key) {
		try {
			String natConfiguration = container.getConfigValue(key);
			if (natConfiguration == null || natConfiguration.equals("")) {
				return null;
			}
			JSONObject natObj = new JSONObject(natConfiguration);
			return jsonToMap(natObj);
		} catch (Exception e) {
			Logger.log(TAG, "get configuration for deployment  error1   ", e);
		}
		return null;
	}

	/**
	 * The one shared SdkConfiguration2 lives in SdkState; the first call creates a
	 * DscUpdateManager and stores it there. Expiry matters only on refresh: once the expiry date
	 * has passed, setPaused(remote) is called before returning, and a plain lookup never changes
	 * the container.
	 */
	static SdkConfiguration2 getContainer(Context context, boolean refresh, boolean remote) {
		SdkConfiguration2 container = SdkState.getCallback();
		if (container == null) {
			container = new DscUpdateManager(context);
			SdkState.setCallback(container);
		}
		if (refresh) {
			Date now = new Date();
			if (now.after(container.getExpiryDate())) {
				container.setPaused(remote);
			}
		}
		return container;
	}

	/**
	 * Each value is read with getString, so it becomes text; a value getString rejects throws
	 * JSONException to the caller.
	 */
	static Map<String, String> jsonToMap(JSONObject json) throws JSONException {
		Map<String, String> retMap = new HashMap<>();
		Iterator<String> keysItr = json.keys();
		while (keysItr.hasNext()) {
			String key = keysItr.next();
			String value = json.getString(key);
			retMap.put(key, value);
		}
		return retMap;
	}

	/**
	 * Applies "nat" before "meta", so the settings are stored before the refresh schedule
	 * restarts. parseConfiguration's boolean is ignored, and a runtime exception it rethrows is
	 * logged here.
	 */
	private static void applyNatConfiguration(SdkConfiguration2 configuration, Map<String, String> metaData, Map<String, String> natData, boolean start) {
		try {
			if (natData != null) {
				parseConfiguration(natData);
			}
			if (metaData != null) {
				applyMetaData(metaData, configuration, start);
			}
		}catch(Exception e){
			Logger.log(LogLevel.ERROR.minCode, TAG, "Error in setUpNATConfiguration()", e);
		}
	}

	/**
	 * With refresh and no expiry, the work is queued on NetworkQueueController and true is
	 * returned at once, before the outcome is known; the broadcast reports it later. Otherwise
	 * refreshConfiguration runs on the caller's thread with expired=false, so the schedule may
	 * restart.
	 */
	static boolean updateConfiguration(Context context, boolean refresh, boolean remote, boolean expiry) {
		if (refresh && !expiry) {
			NetworkQueueController.enqueue(new ConfigRefreshTask(context, true, remote), "DOWNLOAD_NEW_DSC");
			return true;
		} else {
			return refreshConfiguration(context, refresh, remote, false);
		}
	}


	/**
	 * Maps each test id to its configurations. The base configuration always sits under its own
	 * getTestId() value, so a null, empty, marker or empty-array package list gives a one-entry
	 * map. Each package object is keyed by generateKey on the hash of its JSON text, so identical
	 * objects in one list get keys such as "h" and "h_1".
	 */
	static Map<String, List<TestConfig2>> parsePackageConfigurations(String packages, TestConfig2 baseConfig) {
		Map<String, List<TestConfig2>> packageConfigurations = new HashMap<>();
		List<TestConfig2> configurationList = new ArrayList<>();
		configurationList.add(baseConfig);
		packageConfigurations.put(baseConfig.getTestId(), configurationList);

		if (packages == null || packages.equals("") || packages.equals(BundleKeys.getEmptyConfigMarker())) {
			return packageConfigurations;
		}
		try {
			JSONArray packageArray = new JSONArray(packages);
			if (packageArray.length() == 0) return packageConfigurations;

			// Reset so key suffixes count repeats only within this package list.
			entityCount.clear();
			for (int i = 0; i < packageArray.length(); i++) {
				JSONObject packageConfig = packageArray.getJSONObject(i);
				String packageId = generateKey(packageConfig.toString().hashCode());
				// parseSingleConfiguration returns null on any error; getTestId then throws, the
				// catch below logs it, and the map keeps only the packages added before that one.
				TestConfig2 packageTus = parseSingleConfiguration(packageConfig, packageId, baseConfig);

				// A configuration whose test id is already present is appended to a new copy of
				// that id's list, which then replaces the stored list.
				if (packageConfigurations.keySet().contains(packageTus.getTestId())) {
					List<TestConfig2> tusList = new ArrayList<>(packageConfigurations.get(packageTus.getTestId()));
					tusList.add(packageTus);
					packageConfigurations.put(packageTus.getTestId(), tusList);
				} else {
					List<TestConfig2> tusList = new ArrayList<>();
					tusList.add(packageTus);
					packageConfigurations.put(packageTus.getTestId(), tusList);
				}
			}
			return packageConfigurations;
		} catch (Exception e) {
			Logger.log(TAG, "Error in parsing configuration in package" + packages, e);
		}
		return packageConfigurations;
	}

	/**
	 * Builds one TestConfig2 from a package object with optional "conditions" and "config"
	 * members, each held as JSON text. Any key a member lacks, or a whole missing member, takes
	 * the value baseConfig returns from the getter named at that position. testId is always
	 * packageId, and any exception returns null.
	 */
	private static TestConfig2 parseSingleConfiguration(JSONObject packageConfig, String packageId, TestConfig2 baseConfig) {
		try {
			Map<String, String> packageMap = jsonToMap(packageConfig);

			JSONArray mccmncFilter, mccFilter, ssidFilter, locationFilter;
			String throughputTestSize, throughputTestDownloadTimeout, throughputTestUploadTimeout, minThroughputTestDeltaIsp, maxSizeForDownload, testId = packageId;
			JSONObject extras;
			String downloadThroughputTestUrl, uploadThroughputTestUrl, qosServerResponseTestUrl, serverResponseTestPacketSize,
					numberOfServerResponseTestPackets, serverResponseTestTimeout, serverResponseTestPacketDelay;

			String testConditions = packageMap.get("conditions");
			if (testConditions != null) {
				JSONObject conditionsObj = new JSONObject(testConditions);

				mccmncFilter = conditionsObj.has("mccmncTestFilter") ? conditionsObj.getJSONArray("mccmncTestFilter") : baseConfig.getDownloadServers();
				mccFilter = conditionsObj.has("mccTestFilter") ? conditionsObj.getJSONArray("mccTestFilter") : baseConfig.getUploadServers();
				ssidFilter = conditionsObj.has("ssidTestFilter") ? conditionsObj.getJSONArray("ssidTestFilter") : baseConfig.getPingServers();
				locationFilter = conditionsObj.has("locationFilter") ? conditionsObj.getJSONArray("locationFilter") : baseConfig.getDnsServers();
				minThroughputTestDeltaIsp = conditionsObj.has("minThroughputTestDelta") ? conditionsObj.getString("minThroughputTestDelta") : baseConfig.getCountry();
				// tutMonthlyQuota, when present, is read as text into maxSizeForDownload.
				maxSizeForDownload = conditionsObj.has("tutMonthlyQuota") ? conditionsObj.getString("tutMonthlyQuota") : String.valueOf(baseConfig.getStartTime());

			} else {
				mccmncFilter = baseConfig.getDownloadServers();
				mccFilter = baseConfig.getUploadServers();
				ssidFilter = baseConfig.getPingServers();
				locationFilter = baseConfig.getDnsServers();
				minThroughputTestDeltaIsp = baseConfig.getCountry();
				maxSizeForDownload = String.valueOf(baseConfig.getStartTime());
			}

			String testConfig = packageMap.get("config");
			if (testConfig != null) {
				JSONObject configObj = new JSONObject(testConfig);

				throughputTestSize = configObj.has("throughputTestSize") ? configObj.getString("throughputTestSize") : baseConfig.getTestId();
				throughputTestDownloadTimeout = configObj.has("throughputTestDownloadTimeout") ? configObj.getString("throughputTestDownloadTimeout") : baseConfig.getClientId();
				throughputTestUploadTimeout = configObj.has("throughputTestUploadTimeout") ? configObj.getString("throughputTestUploadTimeout") : baseConfig.getSessionId();
				// extras is a new {"qtServers": [...]} object only when the config lists
				// qtServers; otherwise baseConfig.getExtras() is used.
				JSONArray qtServers = configObj.has("qtServers") ? configObj.getJSONArray("qtServers") : null;
				extras = new JSONObject();
				extras = qtServers != null ? extras.put("qtServers", qtServers) : baseConfig.getExtras();
				downloadThroughputTestUrl = configObj.has("downloadThroughputTestUrl") ? configObj.getString("downloadThroughputTestUrl") : baseConfig.getOperator();
				uploadThroughputTestUrl = configObj.has("uploadThroughputTestUrl") ? configObj.getString("uploadThroughputTestUrl") : baseConfig.getRegion();
				qosServerResponseTestUrl = configObj.has("qosServerResponseTestUrl") ? configObj.getString("qosServerResponseTestUrl") : baseConfig.getCity();
				serverResponseTestPacketSize = configObj.has("serverResponseTestPacketSize") ? configObj.getString("serverResponseTestPacketSize") : baseConfig.getLanguage();
				numberOfServerResponseTestPackets = configObj.has("numberOfServerResponseTestPackets") ? configObj.getString("numberOfServerResponseTestPackets") : baseConfig.getTimezone();
				serverResponseTestTimeout = configObj.has("serverResponseTestTimeout") ? configObj.getString("serverResponseTestTimeout") : baseConfig.getAppVersion();
				serverResponseTestPacketDelay = configObj.has("serverResponseTestPacketDelay") ? configObj.getString("serverResponseTestPacketDelay") : baseConfig.getBuildVersion();
			} else {
				throughputTestSize = baseConfig.getTestId();
				throughputTestDownloadTimeout = baseConfig.getClientId();
				throughputTestUploadTimeout = baseConfig.getSessionId();
				extras = baseConfig.getExtras();
				downloadThroughputTestUrl = baseConfig.getOperator();
				uploadThroughputTestUrl = baseConfig.getRegion();
				qosServerResponseTestUrl = baseConfig.getCity();
				serverResponseTestPacketSize = baseConfig.getLanguage();
				numberOfServerResponseTestPackets = baseConfig.getTimezone();
				serverResponseTestTimeout = baseConfig.getAppVersion();
				serverResponseTestPacketDelay = baseConfig.getBuildVersion();
			}
			return new TestConfig2(mccmncFilter, mccFilter, ssidFilter, locationFilter, throughputTestSize, throughputTestDownloadTimeout, throughputTestUploadTimeout, minThroughputTestDeltaIsp, maxSizeForDownload, testId, extras, downloadThroughputTestUrl, uploadThroughputTestUrl, qosServerResponseTestUrl, serverResponseTestPacketSize, numberOfServerResponseTestPackets, serverResponseTestTimeout, serverResponseTestPacketDelay);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Drives the refresh schedule from the "updateFrequency" metadata. Missing or empty text stops
	 * the container and clears updateFrequencySet but keeps the old frequency; "0" also sets the
	 * frequency to 0. Any other number, negative included, counts as set; for "3600", when the SDK
	 * is initialized and start is true, the container is stopped, given ConnectionEvents' refresh
	 * interval and a last-refresh value of 3600, then started again.
	 */
	private static void applyMetaData(Map<String, String> metaData, SdkConfiguration2 container, boolean start) {
		try {
			String updateFrequency = metaData.get("updateFrequency");
			if (updateFrequency == null || updateFrequency.equals("")) {

				container.stop();
				updateFrequencySet = false;
				return;
			}
			// Long.parseLong throws on text such as "1h", and the catch below then stops the
			// container and clears updateFrequencySet.
			long value = Long.parseLong(updateFrequency);

			if (value == 0) {
				container.stop();
				updateFrequencySet = false;
				NatConfigurationContainer.updateFrequency = 0;
				return;
			}

			updateFrequencySet = true;
			NatConfigurationContainer.updateFrequency = value;
			setUpdateFrequency(value);
			if (SdkState.isInitialized() && start) {
				container.stop();
				container.setRefreshInterval(ConnectionEvents.getRefreshInterval(SdkState.getContext()));
				container.setLastRefreshTime(value);
				container.start();
			}
		} catch (Exception e) {
			Logger.log(TAG, "Parse out meta data  error", e);
			container.stop();
			updateFrequencySet = false;
		}
	}

	/**
	 * The configuration refresh that updateConfiguration hands to the network queue.
	 */
	static class ConfigRefreshTask implements Runnable {
		/**
		 * Arguments saved for the deferred refreshConfiguration call, which always passes expired
		 * as false.
		 */
		private final Context context;
		private final boolean refresh;
		private final boolean remote;

		ConfigRefreshTask(Context context, boolean refresh, boolean remote) {
			this.context = context;
			this.refresh = refresh;
			this.remote = remote;
		}

		@Override
		public void run() {
			// The boolean result is discarded; listeners learn the outcome through
			// sendConfigBroadcast.
			refreshConfiguration(context, refresh, remote, false);
		}
	}
}
