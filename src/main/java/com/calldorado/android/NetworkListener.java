package com.calldorado.android;

/**
 * Told when the network comes back (or is found still down) after the SDK waited for it.
 */
public interface NetworkListener {

	void onNetworkRestored(boolean networkAvailable);
}
