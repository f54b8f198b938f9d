package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

/**
 * Chain link for the screen state: nothing in the chain depends on it, the intent goes on.
 */
public class ScreenStateLink extends ActionChainLink {

	public static final String TAG = ScreenStateLink.class.getSimpleName();

	public ScreenStateLink(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		passOn(intent);
	}
}
