/*
 * Handles pull-to-refresh on the web view. It reloads when a network is available and otherwise
 * shows the no-internet dialog.
 */
package messenger.chat.social.messenger.Activities;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import messenger.chat.social.messenger.Helper.AppUtils;

class WebviewRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final WebviewApps webview;

    WebviewRefreshListener(WebviewApps webview) {
        this.webview = webview;
    }

    @Override
    public void onRefresh() {
        if (AppUtils.isNetworkAvailable(webview)) {
            webview.webView.reload();
        } else {
            webview.showNoInternetDialog();
        }
        // The spinner is stopped right away in both cases, not when the reload finishes.
        webview.swipeRefresh.setRefreshing(false);
    }
}
