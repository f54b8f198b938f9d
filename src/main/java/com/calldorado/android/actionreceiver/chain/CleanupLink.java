package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoApplication;

/**
 * Chain link that forgets the stored call and searches when the SDK's data is cleared.
 */
public class CleanupLink extends ActionChainLink {

	public static final String TAG = CleanupLink.class.getSimpleName();

	public CleanupLink(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		if ("com.calldorado.android.intent.DATA_CLEARED".equals(intent.getAction())) {
			CalldoradoApplication.getInstance(context).getCallData().setCurrentCall(null, false);
			return;
		}
		passOn(intent);
	}
}
