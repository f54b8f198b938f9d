/*
 * Sends each WebChromeClient callback to the owning view's optional custom client, or to the
 * platform default when no custom client is set. A few callbacks break this pattern. Geolocation
 * prompts are granted at once while the view has geolocation enabled. Page progress always goes to
 * the view's progress listener. File chooser requests go to the view's own file-picking method.
 * The custom client field is read on every call, so a client set or replaced after construction
 * takes effect from the next callback on.
 */
package messenger.chat.social.messenger;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * Holds no state besides the back reference; each decision reads fields of the view at the moment
 * the callback arrives.
 */
class AdvancedWebChromeClient extends WebChromeClient {

    final MyAdvancedWebView webView;

    AdvancedWebChromeClient(MyAdvancedWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Poster and loading view come from the custom client when present, otherwise from the
        // base class, whose defaults return null.
        return (webView.customWebChromeClient != null) ? webView.customWebChromeClient.getDefaultVideoPoster() : super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return (webView.customWebChromeClient != null) ? webView.customWebChromeClient.getVideoLoadingProgressView() : super.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        if (webView.customWebChromeClient != null) webView.customWebChromeClient.getVisitedHistory(callback);
        else super.getVisitedHistory(callback);
    }

    @Override
    public void onCloseWindow(WebView window) {

        if (webView.customWebChromeClient != null) webView.customWebChromeClient.onCloseWindow(window);
        else super.onCloseWindow(window);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {

        if (webView.customWebChromeClient != null) webView.customWebChromeClient.onConsoleMessage(message, lineNumber, sourceID);
        else super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

        // The result tells WebView whether a new window will be delivered through resultMsg; the
        // base class returns false, so without a custom client new windows are refused.
        return (webView.customWebChromeClient != null) ? webView.customWebChromeClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg) : super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {

        if (webView.customWebChromeClient != null) {

            webView.customWebChromeClient.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);

        } else {

            super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {

        if (webView.customWebChromeClient != null) webView.customWebChromeClient.onGeolocationPermissionsHidePrompt();
        else super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

        // With geolocation enabled on the view, each origin is granted straight away and the
        // custom client is never asked; the final false means the grant is not retained, so later
        // requests arrive here again.
        if (webView.geolocationEnabled) callback.invoke(origin, true, false);
        else if (webView.customWebChromeClient != null) webView.customWebChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
        else super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {

        if (webView.customWebChromeClient != null) webView.customWebChromeClient.onHideCustomView();
        else super.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        // A false result lets WebView show its own dialog; a custom client that returns true takes
        // over and must confirm or cancel result itself, or the page stays blocked on the dialog.
        return (webView.customWebChromeClient != null) ? webView.customWebChromeClient.onJsAlert(view, url, message, result) : super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {

        return (webView.customWebChromeClient != null) ? webView.customWebChromeClient.onJsBeforeUnload(view, url, message, result) : super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

        return (webView.customWebChromeClient != null) ? webView.customWebChromeClient.onJsConfirm(view, url, message, result) : super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

        return (webView.customWebChromeClient != null) ? webView.customWebChromeClient.onJsPrompt(view, url, message, defaultValue, result) : super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsTimeout() {

        return (webView.customWebChromeClient != null) ? webView.customWebChromeClient.onJsTimeout() : super.onJsTimeout();
    }

    @SuppressLint("NewApi")
    @Override
    public void onPermissionRequest(PermissionRequest request) {

        // PermissionRequest exists only from Lollipop on, so the version check guards the call
        // into the custom client or the base class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (webView.customWebChromeClient != null) webView.customWebChromeClient.onPermissionRequest(request);
            else super.onPermissionRequest(request);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (webView.customWebChromeClient != null) webView.customWebChromeClient.onPermissionRequestCanceled(request);
            else super.onPermissionRequestCanceled(request);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // Progress never reaches the custom client; it always goes to the view's progressListener,
        // with values from 0 to 100.
        webView.progressListener.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {

        if (webView.customWebChromeClient != null) webView.customWebChromeClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        else super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {

        if (webView.customWebChromeClient != null) webView.customWebChromeClient.onReceivedIcon(view, icon);
        else super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

        if (webView.customWebChromeClient != null) webView.customWebChromeClient.onReceivedTitle(view, title);
        else super.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {

        if (webView.customWebChromeClient != null) webView.customWebChromeClient.onReceivedTouchIconUrl(view, url, precomposed);
        else super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView view) {

        if (webView.customWebChromeClient != null) webView.customWebChromeClient.onRequestFocus(view);
        else super.onRequestFocus(view);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {

        if (webView.customWebChromeClient != null) webView.customWebChromeClient.onShowCustomView(view, callback);
        else super.onShowCustomView(view, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true claims the request, so filePathCallback must later receive a value, even
        // null, before another chooser can open; returning false on older releases lets WebView
        // cancel it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Only MODE_OPEN_MULTIPLE gives true; the open and save modes both ask for a single
            // file.
            boolean multiple = (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
            // The parameter named webView hides the field, so this.webView is needed to reach the
            // owning view; the first argument is passed as null.
            this.webView.openFileInput(null, filePathCallback, multiple);

            return true;
        } else return false;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

        // WebView calls this ConsoleMessage overload on current releases; it and the older string
        // overload are each forwarded to the matching method of the custom client.
        return (webView.customWebChromeClient != null) ? webView.customWebChromeClient.onConsoleMessage(consoleMessage) : super.onConsoleMessage(consoleMessage);
    }

    @SuppressLint("NewApi")
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {

        // The version check guards the orientation overload, which the platform offers from Ice
        // Cream Sandwich on; the two-argument overload is forwarded separately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (webView.customWebChromeClient != null) webView.customWebChromeClient.onShowCustomView(view, requestedOrientation, callback);
            else super.onShowCustomView(view, requestedOrientation, callback);
        }
    }
}
