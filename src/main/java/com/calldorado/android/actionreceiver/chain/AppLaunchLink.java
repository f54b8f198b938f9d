package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.calldorado.CallerIdLauncher;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.data.Search;

import core.CountryCodeResolver;

/**
 * Chain link that opens the caller ID screen at the end of a call: a number in the contacts is
 * shown from the contact, any other is first looked up on the search server (off the main thread),
 * unless the overlay's search while the call rang has answered already.
 */
public class AppLaunchLink extends ActionChainLink {

	public static final String TAG = AppLaunchLink.class.getSimpleName();

	public AppLaunchLink(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		if (!"android.intent.action.PHONE_STATE".equals(intent.getAction())) {
			passOn(intent);
			return;
		}
		final Context appContext = context.getApplicationContext();
		final CalldoradoApplication app = CalldoradoApplication.getInstance(appContext);
		final CountryCodeResolver callData = app.getCallData();
		final String number = callData.getPhoneNumber();
		final int callType = callData.isIncoming() ? 2 : 3;
		Contact contact = ContactApi.getInstance().getContact(appContext, number);
		if (contact != null || number == null || number.isEmpty()) {
			Search search = Search.createFromContact(appContext, contact, number);
			Logger.info(TAG, "Caller ID screen from the contacts for " + number);
			CallerIdLauncher.prepareCallerIdBundle(appContext, search, app, contact != null, callType, callData);
		} else {
			Search.createFromContact(appContext, null, number); // clears the last contact's stored search
			final Search ringing = number.equals(callData.getLastSearchNumber()) ? app.getClientConfig().getServerSearch() : null;
			final Handler main = new Handler(Looper.getMainLooper());
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Search search = ringing != null ? ringing : ReceiverLink.search(appContext, number);
					main.post(new Runnable() {
						@Override
						public void run() {
							Logger.info(TAG, "Caller ID screen from the search for " + number);
							CallerIdLauncher.prepareCallerIdBundle(appContext, search, app, false, callType, callData);
						}
					});
				}
			}).start();
		}
		passOn(intent);
	}
}
