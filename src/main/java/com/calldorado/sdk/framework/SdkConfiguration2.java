package com.calldorado.sdk.framework;

import java.util.Date;

/**
 * Defines a set of methods that provides information about any type of SDK configuration.
 */

interface SdkConfiguration2 extends TimeKeeper {
	/**
	 * Interface fields are implicitly public static final, so these status strings are constants
	 * shared by every implementation.
	 */
	String EMPTY_VALUE = "";
	String CONFIGURATION_REFRESHED = "TU: Configuration_Refreshed";
	String UNCHANGED_CONFIGURATION = "TU: UNCHANGED_CONFIGURATION";
	String DOWNLOAD_DSC_SUCCESS = "TU: DOWNLOAD_DSC_SUCCESS";
	String SIGNATURE_FAILURE = "SIGNATURE_FAILURE";

	void setLastRefreshTime(long value);

	void setRefreshInterval(long interval);

	String getConfigValue(String key);

	long getLastRefreshTime();

	String getConfigVersion();

	Date getExpiryDate();

	long getRefreshInterval();
}
