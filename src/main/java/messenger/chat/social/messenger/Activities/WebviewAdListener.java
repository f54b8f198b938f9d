/*
 * Keeps the web view screen's banner visible only while an ad is loaded: a failed load hides it
 * and a successful load shows it.
 */
package messenger.chat.social.messenger.Activities;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class WebviewAdListener extends AdListener {
    final WebviewApps webview;

    WebviewAdListener(WebviewApps webview) {
        this.webview = webview;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        webview.bannerAdView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        webview.bannerAdView.setVisibility(View.VISIBLE);
    }
}
