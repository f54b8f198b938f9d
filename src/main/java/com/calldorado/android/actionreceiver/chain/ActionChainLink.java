package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

/**
 * One link of ActionReceiver's chain. A link handles the intents that concern it and hands the
 * others (and, where it says so, the ones it handled) to the next link; a link that stops the
 * chain simply does not hand on.
 */
public abstract class ActionChainLink {

	protected Context context;
	protected Intent intent;
	protected ActionChainLink next;

	public ActionChainLink(Context context) {
		this.context = context;
	}

	public void setNext(ActionChainLink next) {
		this.next = next;
	}

	public abstract void handleIntent(Intent intent);

	protected final void passOn(Intent intent) {
		if (next != null) {
			next.handleIntent(intent);
		}
	}

	/**
	 * Goes on with the intent this link held back, from the next link on.
	 */
	protected void resumeChain() {
		passOn(intent);
	}

	/**
	 * Goes on after the device id that the package check waited for has been set up.
	 */
	protected void resumeFromPackageCheck() {
		passOn(intent);
	}
}
