/*
 * Relays WebViewClient callbacks to the owning view's optional custom client. For page start and
 * finish, resources, errors and URL loads it also tells the view's listener. Page start and finish
 * reach the listener only while the view reports no error, and each received error first marks the
 * view through setLastError. URL loads are filtered by isPermittedUrl: refused URLs go to the
 * listener's handleUrl, and permitted ones are loaded by this client unless the custom client
 * claims them.
 */
package messenger.chat.social.messenger;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdvancedWebViewClient extends WebViewClient {

    final MyAdvancedWebView webView;

    AdvancedWebViewClient(MyAdvancedWebView webView) {

        this.webView = webView;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

        if (webView.customWebViewClient != null) webView.customWebViewClient.doUpdateVisitedHistory(view, url, isReload);
        else super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {

        if (webView.customWebViewClient != null) webView.customWebViewClient.onFormResubmission(view, dontResend, resend);
        else super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(WebView view, String url) {

        if (webView.customWebViewClient != null) {

            // The listener hears of each resource before either the custom client or the default
            // handler does.
            if (webView.listener != null) webView.listener.onLoadResource(view, url);
            webView.customWebViewClient.onLoadResource(view, url);

        } else {

            if (webView.listener != null) webView.listener.onLoadResource(view, url);
            super.onLoadResource(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        // Here the custom client is called in addition to the listener rather than instead of
        // super, and the listener is skipped whenever hasError() reports true.
        if (!webView.hasError() && webView.listener != null) webView.listener.onPageFinished(url);
        if (webView.customWebViewClient != null) webView.customWebViewClient.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!webView.hasError() && webView.listener != null) webView.listener.onPageStarted(url, favicon);
        if (webView.customWebViewClient != null) webView.customWebViewClient.onPageStarted(view, url, favicon);
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {

        // Without a custom client the base class handles the request, and its default cancels it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (webView.customWebViewClient != null) webView.customWebViewClient.onReceivedClientCertRequest(view, request);
            else super.onReceivedClientCertRequest(view, request);

        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        // The error is recorded before anyone is notified, so hasError() already reports it inside
        // the listener and custom client callbacks; onPageStarted and onPageFinished consult the
        // same state.
        webView.setLastError();
        if (webView.listener != null) webView.listener.onReceivedError(errorCode, description, failingUrl);
        if (webView.customWebViewClient != null)
            webView.customWebViewClient.onReceivedError(view, errorCode, description, failingUrl);

    }

    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return (webView.customWebViewClient != null) ? webView.customWebViewClient.shouldInterceptRequest(view, request) : super.shouldInterceptRequest(view, request);
        }
        // A null response tells WebView to fetch the resource itself as usual.
        return null;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        // The newer error callback is reduced to the older signature so that both share one path;
        // the description is a CharSequence, hence toString.
        onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

        if (webView.customWebViewClient != null) webView.customWebViewClient.onReceivedHttpAuthRequest(view, handler, host, realm);
        else super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {

            if (webView.customWebViewClient != null) webView.customWebViewClient.onReceivedLoginRequest(view, realm, account, args);
            else super.onReceivedLoginRequest(view, realm, account, args);

        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        // Without a custom client the base class handles SSL errors, and its default cancels the
        // load.
        if (webView.customWebViewClient != null) webView.customWebViewClient.onReceivedSslError(view, handler, error);
        else super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {

        if (webView.customWebViewClient != null) webView.customWebViewClient.onScaleChanged(view, oldScale, newScale);
        else super.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {

        if (webView.customWebViewClient != null) webView.customWebViewClient.onUnhandledKeyEvent(view, event);
        else super.onUnhandledKeyEvent(view, event);
    }

    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The string form of the request is forwarded from Honeycomb on; null again leaves the
            // fetch to WebView.
            return (webView.customWebViewClient != null) ? webView.customWebViewClient.shouldInterceptRequest(view, url) : super.shouldInterceptRequest(view, url);
        }
        return null;
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

        return (webView.customWebViewClient != null) ? webView.customWebViewClient.shouldOverrideKeyEvent(view, event) : super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // URLs that are not permitted are passed to the listener instead of being loaded
        if (webView.isPermittedUrl(url) == false) {
            if (webView.listener != null)
                webView.listener.handleUrl(url);
            // True stops WebView from loading the refused URL.
            return true;
        }

        // Unless the custom client returns true, the URL is loaded here through loadUrl; the
        // method returns true either way, so WebView never does the load itself.
        if (webView.customWebViewClient == null || webView.customWebViewClient.shouldOverrideUrlLoading(view, url) == false) view.loadUrl(url);
        return true;
    }
}
