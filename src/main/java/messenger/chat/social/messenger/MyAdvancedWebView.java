/*
 * The WebView's own clients and download listener are installed in init and stay in place. The
 * public setWebViewClient and setWebChromeClient only store the caller's clients for forwarding.
 * For file input, a host must first call setListener with its activity and then pass activity
 * results to onActivityResult, which answers only REQUEST_CODE_FILE_PICKER. Host filtering,
 * desktop mode and a short error window are kept here as state the clients can query.
 */
package messenger.chat.social.messenger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * A WebView that keeps to a list of permitted hosts, reports page events and progress to its
 * listeners, and runs the file chooser through its activity. Its clients and download listener
 * (AdvancedWebViewClient, AdvancedWebChromeClient, AdvancedDownloadListener) forward to the
 * clients set from outside.
 */
public class MyAdvancedWebView extends WebView {

    /**
     * Receives page-load progress. It is set with setProgressUpdateInterface.
     */
    public interface ProgressListener {
        void onProgressChanged(WebView view, int progress);
    }

    /**
     * A single listener for page, error, download, URL and resource events. It is set with
     * setListener together with the activity.
     */
    public interface PageFinishedListener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onReceivedError(int errorCode, String description, String failingUrl);

        void onDownload(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void handleUrl(String url);

        void onLoadResource(WebView view, String url);
    }

    /**
     * The only request code that onActivityResult acts on.
     */
    static final int REQUEST_CODE_FILE_PICKER = 51426;
    /**
     * The user agent applied by setDesktopMode(true). The original agent is kept in
     * defaultUserAgent so the mode can be switched back.
     */
    static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2062.120 Safari/537.36";

    PageFinishedListener listener;
    ProgressListener progressListener;
    WebViewClient customWebViewClient;
    WebChromeClient customWebChromeClient;
    boolean geolocationEnabled;
    /**
     * Hostnames in insertion order. A duplicate entry does not change the outcome of the check.
     */
    final List<String> permittedHostnames = new LinkedList<>();
    /**
     * Held weakly so this view does not keep its activity alive. openFileInput opens nothing once
     * the activity is gone.
     */
    WeakReference<Activity> activity;
    /**
     * Pending upload callbacks: the first takes one Uri and the second an array. Both are cleared
     * after each result.
     */
    ValueCallback<Uri> fileUploadCallbackFirst;
    ValueCallback<Uri[]> fileUploadCallbackSecond;
    /**
     * Time in milliseconds of the last setLastError call. It is 0 until then, which hasError
     * treats as long past.
     */
    long lastError;
    String defaultUserAgent;

    public MyAdvancedWebView(Context context) {
        super(context);
        init();
    }

    public MyAdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Read before any change, so setDesktopMode(false) can restore it.
        defaultUserAgent = getSettings().getUserAgentString();
        // super is called directly because the overrides below only store clients. These wrapper
        // clients stay the WebView's real ones.
        super.setWebViewClient(new AdvancedWebViewClient(this));
        super.setWebChromeClient(new AdvancedWebChromeClient(this));
        setDownloadListener(new AdvancedDownloadListener(this));
    }

    public void setListener(Activity activity, PageFinishedListener listener) {
        this.activity = new WeakReference<>(activity);
        this.listener = listener;
    }

    public void setProgressUpdateInterface(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // The client is not installed, only stored, so the wrapper client keeps receiving the
        // events.
        customWebViewClient = client;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        customWebChromeClient = client;
    }

    public void clearPermittedHostnames() {
        permittedHostnames.clear();
    }

    public void addPermittedHostname(String hostname) {
        permittedHostnames.add(hostname);
    }

    /** With no permitted hosts every URL is permitted; else the host or one of its parents must be listed. */
    public boolean isPermittedUrl(String url) {
        if (permittedHostnames.isEmpty()) return true;
        // Uri.getHost gives null for a URL without a host, such as about:blank, and such a URL is
        // refused once a list exists.
        String host = Uri.parse(url).getHost();
        if (host == null) return false;
        for (String permitted : permittedHostnames) {
            // Either an exact match or a subdomain passes. With example.com listed, m.example.com
            // passes and notexample.com fails because of the leading dot.
            if (host.equals(permitted) || host.endsWith("." + permitted)) return true;
        }
        return false;
    }

    public void setDesktopMode(boolean enabled) {
        // Enabling swaps in the desktop agent and turns on wide viewport and overview mode, so
        // pages lay out at desktop width. Disabling restores the original agent and turns both
        // off.
        getSettings().setUserAgentString(enabled ? DESKTOP_USER_AGENT : defaultUserAgent);
        getSettings().setUseWideViewPort(enabled);
        getSettings().setLoadWithOverviewMode(enabled);
    }

    /** An error seen in the last half second still counts, so the page events after it are dropped. */
    public boolean hasError() {
        // For example, an error at 10000 ms still counts at 10500 ms but not at 10501 ms.
        return lastError + 500 >= System.currentTimeMillis();
    }

    public void setLastError() {
        lastError = System.currentTimeMillis();
    }

    public void openFileInput(ValueCallback<Uri> fileUploadCallbackFirst, ValueCallback<Uri[]> fileUploadCallbackSecond, boolean allowMultiple) {
        // Any pending callback is answered with null before it is replaced, so no earlier request
        // stays open.
        if (this.fileUploadCallbackFirst != null) this.fileUploadCallbackFirst.onReceiveValue(null);
        this.fileUploadCallbackFirst = fileUploadCallbackFirst;
        if (this.fileUploadCallbackSecond != null) this.fileUploadCallbackSecond.onReceiveValue(null);
        this.fileUploadCallbackSecond = fileUploadCallbackSecond;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Lets the picker return several items, which then arrive as ClipData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        intent.setType("*/*");
        Activity host = activity == null ? null : activity.get();
        // Without a live activity no picker opens, and the new callbacks stay pending until the
        // next call or result.
        if (host != null) host.startActivityForResult(Intent.createChooser(intent, "Choose a file"), REQUEST_CODE_FILE_PICKER);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE_FILE_PICKER) return;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            if (fileUploadCallbackFirst != null) {
                // The single-Uri callback takes priority and receives only getData.
                fileUploadCallbackFirst.onReceiveValue(intent.getData());
            } else if (fileUploadCallbackSecond != null) {
                Uri[] results;
                // Several picked files arrive as ClipData, and each item's Uri goes into the array
                // in order. Three files give a three-element array.
                if (intent.getClipData() != null) {
                    results = new Uri[intent.getClipData().getItemCount()];
                    for (int i = 0; i < results.length; i++) results[i] = intent.getClipData().getItemAt(i).getUri();
                } else {
                    // With neither ClipData nor data, the callback receives null, the same as a
                    // cancel.
                    results = intent.getData() == null ? null : new Uri[]{intent.getData()};
                }
                fileUploadCallbackSecond.onReceiveValue(results);
            }
        } else {
            // A cancel, or an OK without an intent, answers both callbacks with null.
            if (fileUploadCallbackFirst != null) fileUploadCallbackFirst.onReceiveValue(null);
            if (fileUploadCallbackSecond != null) fileUploadCallbackSecond.onReceiveValue(null);
        }
        // Both fields are cleared in every case, so the next chooser starts with no pending
        // callbacks.
        fileUploadCallbackFirst = null;
        fileUploadCallbackSecond = null;
    }
}
