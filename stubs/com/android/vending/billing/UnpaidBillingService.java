/*
 * Stand-in for the Play Store's billing service on this machine: it answers every purchase query
 * with success and no purchases, so the user is never premium.
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

public class UnpaidBillingService extends Service {

	private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", 0);
			bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
			bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
			bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
			return bundle;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
