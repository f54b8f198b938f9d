package core;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.Logger;

/**
 * Asks the SDK to send its changed settings or subscription state to the server: a
 * TRIGGER_SEND broadcast to this app's own action receiver, which runs the chain.
 */
public class SubscriptionNotifier {

	private static final String TAG = SubscriptionNotifier.class.getSimpleName();

	public void requestUpdate(Context context, String from) {
		Logger.info(TAG, "Requesting update from " + from);
		Intent intent = new Intent("com.calldorado.android.intent.TRIGGER_SEND");
		intent.putExtra("from", from);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
