package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;

import core.CountryCodeResolver;

/**
 * Chain link that follows the phone state: ringing starts an incoming call and shows the call
 * overlay, off hook without ringing an outgoing one, idle ends the call and removes the overlay. Only the end of a call goes on down the chain,
 * towards the caller ID screen. While blocking is on, a blocked number's call is muted or ended as the config says, gets no
 * overlay and stops here.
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
			if (isBlocked(number)) {
				block(true);
				return;
			}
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
			if (callData.isIncoming() && isBlocked(callData.getPhoneNumber())) {
				block(false);
				return;
			}
			passOn(intent);
		}
	}

	private ClientConfig config() {
		return CalldoradoApplication.getInstance(context).getClientConfig();
	}

	/** Blocking is on when the server's mode says so (2), or allows it (1) and it is activated. */
	private boolean isBlocked(String number) {
		int mode = config().getBlockingMode();
		return number != null && (mode == 2 || mode == 1 && config().isBlockingActivated())
				&& CalldoradoApplication.getInstance(context).getBlockedNumberStore().getBlockedNumbers().containsKey(number);
	}

	/** Mutes the ringing until the call ends, or ends the call as the overlay's end-call action does. */
	private void block(boolean ringing) {
		Logger.info(TAG, "Blocked number, ringing " + ringing);
		if (config().isBlockIsMuteEnabled()) {
			((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_RING,
					ringing ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
		} else if (ringing) {
			try {
				((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
			} catch (SecurityException e) {
				Logger.error(TAG, "No permission to end the call", e);
			}
		}
	}
}
