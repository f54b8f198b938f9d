package com.calldorado.android.ad.interstitial;

/**
 * Told when the loader of an interstitial zone is in place (its events then go to the loader's
 * listener), or that the zone has none.
 */
public interface ZoneLoadListener {
    void onReady();

    void onFailed();
}
