package com.calldorado.android.ad.interfaces;

/**
 * Result of one interstitial load.
 */
public interface AdCallback {
    void onAdLoaded();

    void onAdFailed(String error);
}
