package com.calldorado.sdk.framework;

/**
 * Hands out the measurement framework's one AnalyticsSDK, its implementation SDKStandard, made at the
 * first call.
 */
public final class SDKFactory {

	static AnalyticsSDK sdk;

	private SDKFactory() {
	}

	public static synchronized AnalyticsSDK getTheSDK() {
		if (sdk == null) {
			sdk = new SDKStandard();
		}
		return sdk;
	}
}
