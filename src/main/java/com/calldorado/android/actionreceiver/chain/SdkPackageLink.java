package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

/**
 * Chain link for the other apps that bundle the SDK: their device id sync runs in DeviceIdSyncLink, the intent goes on.
 */
public class SdkPackageLink extends ActionChainLink {

	public static final String TAG = SdkPackageLink.class.getSimpleName();

	public SdkPackageLink(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		passOn(intent);
	}
}
