/*
 * Abstract base for native ad adapters: it keeps the Context and a UnifiedNativeAdView that
 * subclasses fill and getNativeAdView returns.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public abstract class NativeAdAdapter {

    protected UnifiedNativeAdView nativeAdView;

    protected Context context;

    public NativeAdAdapter(Context context) {
        this.context = context;
    }


    protected final UnifiedNativeAdView getNativeAdView() {
        return nativeAdView;
    }
}
