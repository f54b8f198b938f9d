package com.calldorado.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The SDK's permission checks: runtime permissions and the overlay that the caller ID window
 * (WIC) is drawn in.
 */
public class PermissionChecker {

	public static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Below API 23 drawing over other apps needs no user consent.
	 */
	public static boolean canDrawOverlays(Context context) {
		return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
	}

	/**
	 * The caller ID window is an overlay.
	 */
	public static boolean canDrawWic(Context context) {
		return canDrawOverlays(context);
	}

	/**
	 * Drops empty and repeated names, keeping the order, so that each permission is asked once.
	 */
	public static void normalizePermissionList(ArrayList<String> permissions) {
		if (permissions == null) {
			return;
		}
		LinkedHashSet<String> unique = new LinkedHashSet<String>();
		for (String permission : permissions) {
			if (permission != null && !permission.isEmpty()) {
				unique.add(permission);
			}
		}
		permissions.clear();
		permissions.addAll(unique);
	}
}
