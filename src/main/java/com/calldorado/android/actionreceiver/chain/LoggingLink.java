package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.Logger;

/**
 * Chain link that logs each intent that got this far.
 */
public class LoggingLink extends ActionChainLink {

	public static final String TAG = LoggingLink.class.getSimpleName();

	public LoggingLink(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		Logger.info(TAG, "Intent through the chain: " + intent.getAction());
		passOn(intent);
	}
}
