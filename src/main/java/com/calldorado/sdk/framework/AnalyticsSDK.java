package com.calldorado.sdk.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * The measurement framework as its host SDK calls it (ThirdPartyLibraries): SDKStandard
 * implements it.
 */
public interface AnalyticsSDK {

	void setAaid(String aaid, Context context);

	void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter);

	void unRegisterReceiver(Context context, BroadcastReceiver receiver);

	void initializeWithApiKey(String apiKey, Context context);

	boolean isAnaServiceActive(Context context);

	void stopAnaService();
}
