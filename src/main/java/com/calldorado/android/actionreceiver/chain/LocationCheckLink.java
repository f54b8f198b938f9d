package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

/**
 * Chain link for the location: the caller ID screen reads it itself, the intent goes on.
 */
public class LocationCheckLink extends ActionChainLink {

	public static final String TAG = LocationCheckLink.class.getSimpleName();

	public LocationCheckLink(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		passOn(intent);
	}
}
