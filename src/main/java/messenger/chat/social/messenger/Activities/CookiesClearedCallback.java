/*
 * Receives a Boolean through Android's ValueCallback and does nothing with it. It keeps its
 * FbWebViewActivity.
 */
package messenger.chat.social.messenger.Activities;

import android.webkit.ValueCallback;

class CookiesClearedCallback implements ValueCallback<Boolean> {

    final FbWebViewActivity activity;

    CookiesClearedCallback(FbWebViewActivity fbWebViewActivity) {
        this.activity = fbWebViewActivity;
    }

    @Override
    public void onReceiveValue(Boolean value) {
    }
}
