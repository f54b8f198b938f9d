package messenger.chat.social.messenger.Activities;

import android.webkit.ValueCallback;

class JsResultCallback implements ValueCallback<Boolean> {

    final FbWebViewActivity activity;

    JsResultCallback(FbWebViewActivity fbWebViewActivity) {
        this.activity = fbWebViewActivity;
    }

    @Override
    public void onReceiveValue(Boolean value) {
    }
}
