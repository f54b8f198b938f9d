/*
 * Wraps a message as a Facebook ad error with a fixed error code.
 */
package com.calldorado.android.ad.adaptor;

import com.facebook.ads.AdError;

public final class AdErrorCustom extends AdError {
    public AdErrorCustom(String message) {
        super(9001, message);
    }
}
