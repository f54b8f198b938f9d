package core;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;

/**
 * Shares this app's device id with the other apps on the device that bundle the SDK: a CDOID
 * broadcast carrying the id, who sent it and this app's package, which their DeviceIdSyncLink
 * adopts or answers.
 */
public class DeviceIdBroadcaster {

	private static final String TAG = DeviceIdBroadcaster.class.getSimpleName();

	public DeviceIdBroadcaster(Context context, String from, String action) {
		Intent intent = new Intent("com.calldorado.android.intent.CDOID");
		intent.putExtra("CALLDORADO_PACKAGES_EXTRA_4", CalldoradoApplication.getInstance(context).getClientConfig().getApid());
		intent.putExtra("CALLDORADO_PACKAGES_EXTRA_5", from);
		intent.putExtra("CALLDORADO_PACKAGES_EXTRA_6", context.getPackageName());
		Logger.info(TAG, "Broadcasting device id from " + from + " in answer to " + action);
		BroadcastUtil.sendBroadcast(context, intent);
	}
}
