package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;

import core.DeviceIdBroadcaster;

/**
 * Chain link for this app's own package events (installed, replaced): the device id is set up
 * again. run() is the same check started by the init job and InitService.
 */
public class PackageCheckLink extends ActionChainLink {

	public static final String TAG = PackageCheckLink.class.getSimpleName();

	public PackageCheckLink(Context context) {
		super(context);
	}

	/**
	 * Without a device id yet, asks the apps that bundle the SDK (this one included) for theirs;
	 * DeviceIdSyncLink adopts an answer or makes a new id.
	 */
	public static void run(Context context, String from) {
		ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
		if (config.getApid() == null) {
			Logger.info(TAG, "No device id yet, asking from " + from);
			config.setResumeSync(true);
			new DeviceIdBroadcaster(context, from, "com.calldorado.android.intent.CDOID");
		}
	}

	@Override
	public void handleIntent(Intent intent) {
		String action = intent.getAction();
		boolean ownPackage = intent.getData() != null && context.getPackageName().equals(intent.getData().getSchemeSpecificPart());
		if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)
				|| (ownPackage && (Intent.ACTION_PACKAGE_REPLACED.equals(action) || Intent.ACTION_PACKAGE_ADDED.equals(action)))) {
			this.intent = intent;
			run(context, TAG);
			return;
		}
		passOn(intent);
	}
}
