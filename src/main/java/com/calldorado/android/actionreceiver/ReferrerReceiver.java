package com.calldorado.android.actionreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;

/**
 * Keeps the Play Store install referrer (INSTALL_REFERRER), which tells an organic install from
 * a campaign and gates the opt-in.
 */
public class ReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		Logger.info("ReferrerReceiver", "Install referrer " + referrer);
		if (referrer != null) {
			CalldoradoApplication.getInstance(context).getClientConfig().setGooglePlayReferral(referrer);
		}
	}
}
