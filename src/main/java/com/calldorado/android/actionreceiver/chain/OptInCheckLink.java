package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;

/**
 * Chain link that stops call events while the user has opted out of caller ID.
 */
public class OptInCheckLink extends ActionChainLink {

	public static final String TAG = OptInCheckLink.class.getSimpleName();

	public OptInCheckLink(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		if ("android.intent.action.PHONE_STATE".equals(intent.getAction()) && !CalldoradoApplication.getInstance(context).isEnabled()) {
			Logger.warn(TAG, "Caller ID switched off, call event dropped");
			return;
		}
		passOn(intent);
	}
}
