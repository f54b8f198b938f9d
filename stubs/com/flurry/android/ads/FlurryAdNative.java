/* Stand-in for the Flurry SDK 8.2.0 (not served on Maven Central): ads report no fill, analytics only keeps its settings. */
package com.flurry.android.ads;

import android.content.Context;
import android.view.View;

public class FlurryAdNative {
    /** Error code the SDK gives a fetch that found no ad. */
    public static final int NO_FILL = 2;

    private final String adSpace;
    private FlurryAdNativeListener listener;
    private FlurryAdTargeting targeting;

    public FlurryAdNative(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public String getAdSpace() {
        return adSpace;
    }

    public void setTargeting(FlurryAdTargeting targeting) {
        this.targeting = targeting;
    }

    public void setListener(FlurryAdNativeListener listener) {
        this.listener = listener;
    }

    /** No ad server is reached: every fetch ends in a no-fill. */
    public void fetchAd() {
        if (listener != null) {
            listener.onError(this, FlurryAdErrorType.FETCH, NO_FILL);
        }
    }

    public boolean isExpired() {
        return false;
    }

    public FlurryAdNativeAsset getAsset(String name) {
        return null;
    }

    public void setTrackingView(View view) {
    }
}
