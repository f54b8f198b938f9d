/*
 * Declares the calls the host SDK makes on the framework: configuration, the advertising id,
 * receiver registration, start-up with an API key in several overloads (application or context,
 * with or without a consent flag and a service class), service status and stop, location
 * permission checks and consent changes. Set-up calls report failure by throwing TUException.
 */
package com.calldorado.sdk.framework;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * The measurement framework as its host SDK calls it (ThirdPartyLibraries): SDKStandard
 * implements it.
 */
public interface AnalyticsSDK {

	void setConfig(SDKConfig config) throws TUException;

	void setAaid(String aaid, Context context);

	boolean registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter);

	boolean unRegisterReceiver(Context context, BroadcastReceiver receiver);

	void initializeWithApiKey(String apiKey, Application application) throws TUException;

	void initializeWithApiKey(String apiKey, Context context) throws TUException;

	void initializeWithApiKey(String apiKey, Context context, Class service) throws TUException;

	void initializeWithApiKey(String apiKey, Application application, boolean consent) throws TUException;

	void initializeWithApiKey(String apiKey, Context context, boolean consent) throws TUException;

	void initializeWithApiKey(String apiKey, Context context, boolean consent, Class service) throws TUException;

	boolean isAnaServiceActive(Context context);

	/**
	 * Deprecated; the form without a context is declared next to it.
	 */
	@Deprecated
	void stopAnaService(Context context);

	void stopAnaService();

	boolean checkLocationPermissions(Activity activity);

	void userConsent(Context context, boolean hasGivenConsent);
}
