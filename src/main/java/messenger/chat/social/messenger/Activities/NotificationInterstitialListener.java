/*
 * Logs taps on the notification interstitial shown on the WebviewApps screen to Firebase
 * Analytics.
 */
package messenger.chat.social.messenger.Activities;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

class NotificationInterstitialListener extends AdListener {
    final WebviewApps webview;

    NotificationInterstitialListener(WebviewApps webview) {
        this.webview = webview;
    }

    @Override
    public void onAdClicked() {
        // Analytics is created on first use and kept on WebviewApps, where
        // WebviewInterstitialAdListener uses the same field.
        if (webview.analytics == null) {
            webview.analytics = FirebaseAnalytics.getInstance(webview);
        }
        Bundle eventData = new Bundle();
        eventData.putString("app_version", "2.91");
        eventData.putString("type", "interstitial");
        eventData.putString("ad_unit_name", "notification_interstitial");
        webview.analytics.logEvent("clicked_ad", eventData);
    }
}
