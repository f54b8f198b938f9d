/*
 * Single callback interface signalling that an ad load has finished.
 */
package com.calldorado.android.ad;

public interface AdLoadCallback {
    void onLoadFinished();
}
