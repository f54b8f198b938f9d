package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoJobSchedulerService;

/**
 * Chain link that starts the SDK's init job on INITSDK (the job runs the package check and sets the daily stats alarm).
 */
public class ServiceStartLink extends ActionChainLink {

	public static final String TAG = ServiceStartLink.class.getSimpleName();

	public ServiceStartLink(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		if ("com.calldorado.android.intent.INITSDK".equals(intent.getAction())) {
			CalldoradoJobSchedulerService.schedule(context, 1);
		}
		passOn(intent);
	}
}
