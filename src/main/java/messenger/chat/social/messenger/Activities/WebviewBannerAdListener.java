/*
 * Behaves like WebviewAdListener for the web view banner: GONE when loading fails, VISIBLE when an
 * ad loads.
 */
package messenger.chat.social.messenger.Activities;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class WebviewBannerAdListener extends AdListener {
    final WebviewApps webview;

    WebviewBannerAdListener(WebviewApps webview) {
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
