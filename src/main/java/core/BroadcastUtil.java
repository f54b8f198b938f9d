package core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Sends a broadcast from API 26 on, where an implicit broadcast no longer reaches the receivers
 * declared in manifests: one explicit copy goes to each receiver that matches the intent.
 */
public class BroadcastUtil {

	public static void sendBroadcast(Context context, Intent intent) {
		List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
		if (receivers == null || receivers.isEmpty()) {
			context.sendBroadcast(intent);
			return;
		}
		for (ResolveInfo info : receivers) {
			Intent explicit = new Intent(intent);
			explicit.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
			context.sendBroadcast(explicit);
		}
	}
}
