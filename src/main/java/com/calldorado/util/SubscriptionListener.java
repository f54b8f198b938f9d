/*
 * Forwards each system subscription-change event to the given callback after logging it; the
 * callback must be non-null, since it is called on every event.
 */
package com.calldorado.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.SubscriptionManager;

import com.calldorado.android.Logger;

@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
public class SubscriptionListener extends SubscriptionManager.OnSubscriptionsChangedListener  {

	public interface SubscriptionCallback {
		void onChanged();
	}

	private final static String TAG = "uF8";
	private SubscriptionCallback callback;

	public SubscriptionListener(SubscriptionCallback callback){
		super();
		this.callback = callback;
	}
	@Override
	public void onSubscriptionsChanged() {
		super.onSubscriptionsChanged();
		Logger.info(TAG, "onSubscriptionsChanged");
		callback.onChanged();
	}
}
