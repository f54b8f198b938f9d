package com.calldorado.permissions;

import android.content.Context;
import android.provider.Settings;

import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.PermissionChecker;

import java.util.ArrayList;

/**
 * Picks the permissions that the user still has to answer in PermissionCheckActivity.
 */
public class PermissionHelper {

	/**
	 * The requested permissions that the manifest declares and that are not granted yet, and the
	 * overlay settings action while drawing over apps is not allowed. Null when nothing was
	 * requested.
	 */
	public ArrayList<String> getPermissionsNeedingInteraction(Context context, ArrayList<String> permissions) {
		if (permissions == null) {
			return null;
		}
		ArrayList<String> result = new ArrayList<String>();
		for (String permission : permissions) {
			if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(permission)) {
				if (!PermissionChecker.canDrawOverlays(context)) {
					result.add(permission);
				}
			} else if (CalldoradoUtils.hasManifestPermission(context, permission) && !PermissionChecker.hasPermission(context, permission)) {
				result.add(permission);
			}
		}
		return result;
	}
}
