/*
 * Handles a dialog button by reloading the web view if a network is available and otherwise
 * calling showNoInternetDialog(). The spinner state is not touched.
 */
package messenger.chat.social.messenger.Activities;

import android.content.DialogInterface;

import messenger.chat.social.messenger.Helper.AppUtils;

class WebviewRetryClickListener implements DialogInterface.OnClickListener {
    final WebviewApps webview;

    WebviewRetryClickListener(WebviewApps webview) {
        this.webview = webview;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AppUtils.isNetworkAvailable(webview)) {
            webview.webView.reload();
        } else {
            webview.showNoInternetDialog();
        }
    }
}
