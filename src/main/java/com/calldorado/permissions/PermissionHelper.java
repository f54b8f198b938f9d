package com.calldorado.permissions;

import android.content.Context;

import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.PermissionChecker;

import java.util.ArrayList;

/**
 * Picks the permissions that the user still has to answer in PermissionCheckActivity.
 */
public class PermissionHelper {

	/**
	 * The requested permissions that the manifest declares and that are not granted yet. Null when
	 * nothing was requested.
	 */
	public ArrayList<String> getPermissionsNeedingInteraction(Context context, ArrayList<String> permissions) {
		if (permissions == null) {
			return null;
		}
		ArrayList<String> result = new ArrayList<String>();
		for (String permission : permissions) {
			if (CalldoradoUtils.hasManifestPermission(context, permission) && !PermissionChecker.hasPermission(context, permission)) {
				result.add(permission);
			}
		}
		return result;
	}
}
