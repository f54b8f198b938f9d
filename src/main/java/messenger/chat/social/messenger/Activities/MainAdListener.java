/*
 * Reacts to the main screen's interstitial ad: closing it hands control back to the host's
 * startChatMask, and each click is logged as a clicked_ad analytics event tagged with the
 * interstitial type and unit name.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

class MainAdListener extends AdListener {
    final MainActivity hostActivity;

    MainAdListener(MainActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public void onAdClosed() {
        hostActivity.startChatMask();
    }

    @Override
    public void onAdClicked() {
        // The analytics instance is created lazily here, so a click that arrives before the host
        // has set it is still logged.
        if (hostActivity.firebaseAnalytics == null)
            hostActivity.firebaseAnalytics = FirebaseAnalytics.getInstance(hostActivity);
        Bundle params = new Bundle();
        params.putString("app_version", "2.91");
        params.putString("type", "interstitial");
        params.putString("ad_unit_name", "chat_curtain_interstitial");
        hostActivity.firebaseAnalytics.logEvent("clicked_ad", params);

    }
}
