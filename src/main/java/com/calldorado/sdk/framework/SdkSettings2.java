/*
 * Declares read-only settings accessors: credentials, URLs, timing values, flags and retry limits,
 * plus two lists of Double arrays whose getters may throw JSONException.
 */
package com.calldorado.sdk.framework;

import java.util.ArrayList;

import org.json.JSONException;

interface SdkSettings2 {
    String getApiKey();

    String getSecret();

    String getBaseUrl();

    String getUserAgent();

    long getCacheDuration();

    long getTimeout();

    int getRetryCount();

    String getServerUrl();

    String getPath();

    boolean isEnabled();

    boolean isDebug();

    boolean isTestMode();

    long getRefreshInterval();

    boolean isLogging();

    ArrayList<Double[]> getRangesA() throws JSONException;

    ArrayList<Double[]> getRangesB() throws JSONException;

    int getMaxRetries();

    int getLimit();
}
