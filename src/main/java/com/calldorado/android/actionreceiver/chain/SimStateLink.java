package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

/**
 * Chain link for the SIM state: SIM changes are followed by SubscriptionListener, the intent goes on.
 */
public class SimStateLink extends ActionChainLink {

	public static final String TAG = SimStateLink.class.getSimpleName();

	public SimStateLink(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		passOn(intent);
	}
}
