/*
 * Close button handler for WebviewApps that asks the activity to show its interstitial and then
 * finishes it, in that order.
 */
package messenger.chat.social.messenger.Activities;

import android.view.View;

class WebviewCloseListener implements View.OnClickListener {

    final WebviewApps webviewApps;

    WebviewCloseListener(WebviewApps webviewApps) {
        this.webviewApps = webviewApps;
    }

    @Override
    public void onClick(View v) {
        webviewApps.showInterstitialAd();
        webviewApps.finish();
    }
}
