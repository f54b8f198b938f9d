/*
 * Logs taps on the web view interstitial to Firebase Analytics under the "interstitial_webview" ad
 * unit.
 */
package messenger.chat.social.messenger.Activities;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

class WebviewInterstitialAdListener extends AdListener {
    final WebviewApps webview;

    WebviewInterstitialAdListener(WebviewApps webview) {
        this.webview = webview;
    }

    @Override
    public void onAdClicked() {
        // Shares the lazily created analytics field on WebviewApps with
        // NotificationInterstitialListener.
        if (webview.analytics == null) {
            webview.analytics = FirebaseAnalytics.getInstance(webview);
        }
        Bundle eventData = new Bundle();
        eventData.putString("app_version", "2.91");
        eventData.putString("type", "interstitial");
        eventData.putString("ad_unit_name", "interstitial_webview");
        webview.analytics.logEvent("clicked_ad", eventData);
    }
}
