package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.Logger;
import com.calldorado.manual_search.ManualSearchHandler;
import com.calldorado.util.CalldoradoUtils;

/**
 * Chain link that ends a manual search at once when there is no network to send it over.
 */
public class NetworkCheckLink extends ActionChainLink {

	public static final String TAG = NetworkCheckLink.class.getSimpleName();

	public NetworkCheckLink(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		if ("com.calldorado.android.intent.SEARCH".equals(intent.getAction()) && !CalldoradoUtils.isNetworkConnected(context)) {
			Logger.warn(TAG, "No network, search failed");
			ManualSearchHandler.getInstance(context).notifySearchFailed("ERROR_NO_NETWORK");
			return;
		}
		passOn(intent);
	}
}
