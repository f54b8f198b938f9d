/*
 * Thin front for BundleKeys: enable stores the context and sets the flag, disable clears only the
 * flag, and isEnabled reads it back.
 */
package com.calldorado.sdk.framework;

import android.content.Context;

class SdkBootstrap {

    protected static void enable(Context context) {
        BundleKeys.setContext(context);
        BundleKeys.setEnabled(true);
    }

    protected static boolean isEnabled() {
        return BundleKeys.isEnabled();
    }

    public static void disable() {
        BundleKeys.setEnabled(false);
    }
}
