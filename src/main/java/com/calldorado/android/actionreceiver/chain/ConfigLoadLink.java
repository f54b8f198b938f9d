/*
 * On the SDK's init action, marks the client config as post-loading and reports start, then finish
 * or error, to the events manager, and the chain stops there. Every other action goes on to the
 * next link.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.CalldoradoEventsManager;
import com.calldorado.android.CalldoradoApplication;

/**
 * Chain link that loads the SDK on INITSDK and tells CalldoradoEventsManager's callback when loading starts and ends.
 */
public class ConfigLoadLink extends ActionChainLink {

	public static final String TAG = ConfigLoadLink.class.getSimpleName();

	public ConfigLoadLink(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		if ("com.calldorado.android.intent.INITSDK".equals(intent.getAction())) {
			CalldoradoEventsManager.getInstance().notifyLoadingStarted();
			try {
				CalldoradoApplication.getInstance(context).getClientConfig().setPostLoading(true);
				// Finish is reported only if setPostLoading returns without a RuntimeException;
				// otherwise the catch reports an error in its place.
				CalldoradoEventsManager.getInstance().notifyLoadingFinished(context);
			} catch (RuntimeException e) {
				// String.valueOf turns a null message into the text "null", so the callback never
				// gets null.
				CalldoradoEventsManager.getInstance().notifyLoadingError(String.valueOf(e.getMessage()), context);
			}
			return;
		}
		passOn(intent);
	}
}
