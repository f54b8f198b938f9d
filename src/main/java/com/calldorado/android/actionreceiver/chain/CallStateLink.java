package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;

import core.CountryCodeResolver;

/**
 * Chain link that follows the phone state: ringing starts an incoming call and shows the call
 * overlay, off hook without ringing an outgoing one, idle ends the call and removes the overlay. Only the end of a call goes on down the chain,
 * towards the caller ID screen.
 */
public class CallStateLink extends ActionChainLink {

	public static final String TAG = CallStateLink.class.getSimpleName();

	public CallStateLink(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		if (!"android.intent.action.PHONE_STATE".equals(intent.getAction())) {
			passOn(intent);
			return;
		}
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		CountryCodeResolver callData = CalldoradoApplication.getInstance(context).getCallData();
		Logger.info(TAG, "Phone state " + state);
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			callData.setCurrentCall(number, true);
			callData.setCallState(1);
			StatsReceiver.reportRingingCall(context);
			CalldoradoApplication.getInstance(context).getWicController().showWic(number);
		} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			if (callData.getCallState() == 0) {
				callData.setCurrentCall(number, false);
			}
			callData.setCallState(2);
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			callData.setCallState(0);
			CalldoradoApplication.getInstance(context).getWicController().removeWic(false, TAG);
			StatsReceiver.reportIdleEndCall(context);
			passOn(intent);
		}
	}
}
