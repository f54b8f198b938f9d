package com.calldorado.android.ad.interstitial;

/**
 * Events of one interstitial: loaded, failed with the network's error code, closed by the user.
 */
public interface InterstitialListener {
    void onLoaded();

    void onClosed();

    void onFailedToLoad(int errorCode);
}
