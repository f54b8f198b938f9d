/* Stand-in for the Smaato SOMA SDK 9.1.3 (not served on Maven Central): an ad service, not rebuilt; every banner request reports no fill. */
package com.smaato.soma;

import android.content.Context;

import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.internal.requests.settings.UserSettings;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends BaseView implements AdDownloaderInterface {
    private final AdSettings adSettings = new AdSettings();
    private final UserSettings userSettings = new UserSettings();
    private final List<AdListenerInterface> listeners = new ArrayList<>();
    private BannerStateListener bannerStateListener;

    public BannerView(Context context) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void addAdListener(AdListenerInterface listener) {
        listeners.add(listener);
    }

    public void setBannerStateListener(BannerStateListener listener) {
        bannerStateListener = listener;
    }

    public void setScalingEnabled(boolean enabled) {
    }

    /**
     * The flag is ignored here; in the SDK it turns periodic banner reloading on or off.
     */
    public void setAutoReloadEnabled(boolean enabled) {
    }

    public void setLocationUpdateEnabled(boolean enabled) {
    }

    /** No ad server is reached: every request ends in a no-fill. */
    public void asyncloadNewBanner() {
        ReceivedBannerInterface noFill = new ReceivedBannerInterface() {
            @Override
            public BannerStatus getStatus() {
                return BannerStatus.ERROR;
            }

            @Override
            public ErrorCode getErrorCode() {
                return ErrorCode.NETWORK_NO_FILL;
            }

            @Override
            public String getErrorMessage() {
                return "No ad available";
            }
        };
        // Listeners get the no-fill at once, before this method returns, rather than after a
        // background load as in the SDK.
        for (AdListenerInterface listener : new ArrayList<>(listeners)) {
            listener.onReceiveAd(this, noFill);
        }
    }
}
