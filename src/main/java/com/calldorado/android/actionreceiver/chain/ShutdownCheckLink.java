package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;

/**
 * Chain link that stops the chain once the SDK has been switched off by the server (kill switch).
 */
public class ShutdownCheckLink extends ActionChainLink {

	public static final String TAG = ShutdownCheckLink.class.getSimpleName();

	public ShutdownCheckLink(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		if (CalldoradoApplication.getInstance(context).getClientConfig().isKillSwitchOn()) {
			Logger.warn(TAG, "Kill switch on, chain stopped");
			return;
		}
		passOn(intent);
	}
}
