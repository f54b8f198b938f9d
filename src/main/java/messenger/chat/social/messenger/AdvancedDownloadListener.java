/*
 * Forwards each WebView download request to the owning view's listener, with a file name worked
 * out from the URL, the Content-Disposition header and the MIME type.
 */
package messenger.chat.social.messenger;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;

class AdvancedDownloadListener implements DownloadListener {

    final MyAdvancedWebView webView;

    AdvancedDownloadListener(MyAdvancedWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

        String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
        // Without a listener on the view, the download request is dropped and nothing happens.
        if (webView.listener != null) webView.listener.onDownload(url, filename, mimeType, contentLength, contentDisposition, userAgent);
    }
}
