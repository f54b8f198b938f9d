/*
 * Holds one test run's configuration: server lists for download, upload, ping and DNS tests as
 * JSON arrays, identifiers, location and network descriptors, versions and a SessionInfo.
 * Everything is set in the constructor and only read through getters, except info, which setInfo
 * can replace.
 */
package com.calldorado.sdk.framework;

import org.json.JSONArray;
import org.json.JSONObject;

class TestConfig2 {

	private JSONArray downloadServers = null;
	private JSONArray uploadServers = null;
	private JSONArray pingServers = null;
	private JSONArray dnsServers = null;
	private String testId = null;
	private String clientId = null;
	private String sessionId = null;
	private String country = null;
	/**
	 * Stays 0 when the constructor receives a null startTime.
	 */
	private long startTime = 0;
	private String network = null;
	private JSONObject extras = null;
	private String operator = null;
	private String region = null;
	private String city = null;
	private String language = null;
	private String timezone = null;
	private String appVersion = null;
	private String buildVersion = null;
	/**
	 * Starts as an empty SessionInfo, so getInfo returns non-null until setInfo is called with
	 * null.
	 */
	private SessionInfo info = new SessionInfo();

	protected TestConfig2(
			JSONArray downloadServers
			, JSONArray uploadServers
			, JSONArray pingServers
			, JSONArray dnsServers
			, String testId
			, String clientId
			, String sessionId
			, String country
			, String startTime
			, String network
			, JSONObject extras
			, String operator
			, String region
			, String city
			, String language
			, String timezone
			, String appVersion
			, String buildVersion
	) {
		// The arrays and the extras object are kept by reference, so changes the caller makes
		// later show up through the getters.
		this.downloadServers = downloadServers;
		this.uploadServers = uploadServers;
		this.pingServers = pingServers;
		this.dnsServers = dnsServers;
		this.testId = testId;
		this.clientId = clientId;
		this.sessionId = sessionId;
		this.country = country;
		if (startTime != null) {
				// Long.parseLong accepts only an integer string: "12.5" or "" throws
				// NumberFormatException out of the constructor.
				this.startTime = Long.parseLong(startTime);
		}
		this.network = network;
		this.extras = extras;
		this.operator = operator;
		this.region = region;
		this.city = city;
		this.language = language;
		this.timezone = timezone;
		this.appVersion = appVersion;
		this.buildVersion = buildVersion;
	}

	protected void setInfo(SessionInfo info) {
		this.info = info;
	}

	protected JSONArray getDownloadServers() {
		return downloadServers;
	}

	protected JSONArray getUploadServers() {
		return uploadServers;
	}

	protected JSONArray getPingServers() {
		return pingServers;
	}

	protected JSONArray getDnsServers() {
		return dnsServers;
	}

	protected String getCountry() {
		return country;
	}

	protected long getStartTime() {
		return startTime;
	}

	protected String getNetwork() {
		return network;
	}

	protected JSONObject getExtras() {
		return extras;
	}

	protected String getOperator() {
		return operator;
	}

	protected String getRegion() {
		return region;
	}

	protected String getCity() {
		return city;
	}

	protected String getTestId() {
		return testId;
	}

	protected String getClientId() {
		return clientId;
	}

	protected String getSessionId() {
		return sessionId;
	}

	protected String getLanguage() {
		return language;
	}

	protected String getTimezone() {
		return timezone;
	}

	protected String getAppVersion() {
		return appVersion;
	}

	protected String getBuildVersion() {
		return buildVersion;
	}

	protected SessionInfo getInfo() {
		return info;
	}
}
