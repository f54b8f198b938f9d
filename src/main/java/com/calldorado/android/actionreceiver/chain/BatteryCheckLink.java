/*
 * Consumes ACTION_POWER_CONNECTED without passing it on, so later links never see a charger event;
 * every other intent goes to the next link unchanged.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.analytics.StatsReceiver;

/**
 * Chain link for the charger: plugging in dispatches the queued stats.
 */
public class BatteryCheckLink extends ActionChainLink {

	public static final String TAG = BatteryCheckLink.class.getSimpleName();

	public BatteryCheckLink(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		// Unplugging is not matched, so it passes on.
		if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
			StatsReceiver.onSystemCharge(context);
			return;
		}
		passOn(intent);
	}
}
