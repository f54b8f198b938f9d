/*
 * Drops PHONE_STATE intents while READ_PHONE_STATE is not granted, so later links never see that
 * call event. Every other intent, and any call event that has the permission, goes on.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import android.Manifest;

import com.calldorado.android.Logger;
import com.calldorado.util.PermissionChecker;

/**
 * Chain link that stops call events without the phone permission.
 */
public class PermissionCheckLink extends ActionChainLink {

	public static final String TAG = PermissionCheckLink.class.getSimpleName();

	public PermissionCheckLink(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		// Both conditions must hold for a drop, and the permission is asked anew for each call
		// event.
		if ("android.intent.action.PHONE_STATE".equals(intent.getAction())
				&& !PermissionChecker.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			Logger.warn(TAG, "No phone permission, call event dropped");
			return;
		}
		passOn(intent);
	}
}
