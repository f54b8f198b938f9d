package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.Logger;
import com.calldorado.util.CalldoradoUtils;

/**
 * Chain link that stops call events while the user has not opted in (the opt-in, and in the EEA its terms, are required).
 */
public class ConsentCheckLink extends ActionChainLink {

	public static final String TAG = ConsentCheckLink.class.getSimpleName();

	public ConsentCheckLink(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		if ("android.intent.action.PHONE_STATE".equals(intent.getAction()) && CalldoradoUtils.isOptinRequired(context)) {
			Logger.warn(TAG, "No consent, call event dropped");
			return;
		}
		passOn(intent);
	}
}
