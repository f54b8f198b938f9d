package com.calldorado.android.ad.interstitial;

import android.content.Context;

import com.calldorado.android.ClientConfig;
import com.calldorado.android.ad.AdContainer;
import com.calldorado.android.ad.interfaces.AdCallback;
import com.calldorado.data.AdProfileModel;

/**
 * Base of the interstitial adaptors. The load result goes to callback; loaded, failed and closed
 * events go to listener.
 */
public abstract class InterstitialAdBase {
    protected Context context;
    protected AdProfileModel adProfile;
    protected AdCallback callback;
    protected InterstitialListener listener;
    /** Source of the custom targeting pairs; none when null. */
    protected AdContainer targetingSource;
    protected ClientConfig config;
    /** Active while a request is pending or a loaded ad waits to be shown. */
    protected final State interstitialState = new State();

    public abstract void loadAd(Context context);

    /** Shows the loaded ad; returns whether it was shown. */
    public abstract boolean show();

    public abstract void release();

    public boolean isRewarded() {
        return false;
    }

    /** Whether the loaded ad can no longer be shown. */
    public boolean isInvalidated() {
        return false;
    }

    public static final class State {
        private boolean active;

        public void setActive(boolean active) {
            this.active = active;
        }

        public boolean isActive() {
            return active;
        }
    }
}
