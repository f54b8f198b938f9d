package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

/**
 * Chain link for the default dialer: the SDK works beside any dialer, the intent goes on.
 */
public class DefaultAppLink extends ActionChainLink {

	public static final String TAG = DefaultAppLink.class.getSimpleName();

	public DefaultAppLink(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		passOn(intent);
	}
}
