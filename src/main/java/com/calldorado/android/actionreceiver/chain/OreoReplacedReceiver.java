package com.calldorado.android.actionreceiver.chain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoJobSchedulerService;
import com.calldorado.android.Logger;

/**
 * From Android O this app's own update (MY_PACKAGE_REPLACED) reaches only an explicit receiver:
 * the upgrade job (job source 2) shares the device id again.
 */
public class OreoReplacedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
			Logger.info("OreoReplacedReceiver", "App updated, scheduling the upgrade job");
			CalldoradoJobSchedulerService.schedule(context, 2);
		}
	}
}
