/*
 * A list of interstitial loaders searched by zone: getLoader scans in order and returns the first
 * whose zone equals the name, or null if none does.
 */
package com.calldorado.android.ad.interstitial;

import java.util.ArrayList;

/**
 * The interstitial loaders in use, one a zone.
 */
public class InterstitialLoaderList extends ArrayList<InterstitialLoader> {

    public InterstitialLoader getLoader(String zone) {
        for (InterstitialLoader loader : this) {
            if (loader.getZone().equals(zone)) {
                return loader;
            }
        }
        return null;
    }
}
