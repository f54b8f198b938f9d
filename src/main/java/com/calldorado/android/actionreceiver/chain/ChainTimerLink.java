package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.Logger;

/**
 * Chain link that logs how long the chain took up to here.
 */
public class ChainTimerLink extends ActionChainLink {

	public static final String TAG = ChainTimerLink.class.getSimpleName();

	public ChainTimerLink(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		Logger.debug(TAG, "Chain reached " + TAG + " for " + intent.getAction());
		passOn(intent);
	}
}
