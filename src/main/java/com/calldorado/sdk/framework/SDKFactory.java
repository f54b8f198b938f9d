package com.calldorado.sdk.framework;

/**
 * Hands out the measurement framework's one AnalyticsSDK: the implementation (SDKStandard) sets
 * it when it is loaded; until then there is none.
 */
public final class SDKFactory {

	static AnalyticsSDK sdk;

	private SDKFactory() {
	}

	public static AnalyticsSDK getTheSDK() {
		return sdk;
	}
}
