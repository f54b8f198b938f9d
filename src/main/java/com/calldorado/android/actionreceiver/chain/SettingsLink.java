package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.data.Setting;

import core.CountryCodeResolver;

/**
 * Chain link that stops the end of a call when the user's settings don't want a caller ID screen
 * for it: missed calls, outgoing calls with no answer, completed calls and unknown callers each have
 * their switch, with a second one for numbers in the contacts.
 */
public class SettingsLink extends ActionChainLink {

	public static final String TAG = SettingsLink.class.getSimpleName();

	public SettingsLink(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		if ("android.intent.action.PHONE_STATE".equals(intent.getAction()) && !isScreenWanted()) {
			Logger.info(TAG, "Settings do not show this call");
			StatsReceiver.reportDontStartActivityCall(context);
			return;
		}
		passOn(intent);
	}

	private boolean isScreenWanted() {
		Setting setting = CalldoradoApplication.getInstance(context).getClientConfig().getSetting();
		CountryCodeResolver callData = CalldoradoApplication.getInstance(context).getCallData();
		String number = callData.getPhoneNumber();
		if (number == null || number.isEmpty()) {
			return setting.isUnknownCaller();
		}
		boolean contact = ContactApi.getInstance().getContact(context, number) != null;
		if (callData.isIncoming() && !callData.wasAnswered()) {
			return contact ? setting.isMissedCallInContact() : setting.isMissedCall();
		}
		if (!callData.isIncoming() && !callData.wasAnswered()) {
			return contact ? setting.isRedialInContact() : setting.isRedial();
		}
		return contact ? setting.isCompletedCallInContact() : setting.isCompletedCall();
	}
}
