package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.Logger;

/**
 * Last link of the chain: the intent has been handled.
 */
public class FinalLink extends ActionChainLink {

	public static final String TAG = FinalLink.class.getSimpleName();

	public FinalLink(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		Logger.debug(TAG, "Chain finished for " + intent.getAction());
	}
}
