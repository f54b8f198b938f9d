/*
 * Turns web view download requests into system DownloadManager downloads saved to the public
 * Downloads folder. It asks for storage write permission first when that permission is missing.
 * Without the permission the request is not queued and is not retried here.
 */
package messenger.chat.social.messenger.Activities;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class WebviewDownloadListener implements DownloadListener {
    final WebviewApps webview;

    WebviewDownloadListener(WebviewApps webview) {
        this.webview = webview;
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED.
     */
    private boolean isWritePermissionGranted() {
        return ContextCompat.checkSelfPermission(webview, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    /**
     * The request code is the activity's fileChooserRequestCode, so the result reaches the
     * activity's permission callback under that code.
     */
    private void requestWritePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(webview, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(webview, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, webview.fileChooserRequestCode);
            return;
        }
        ActivityCompat.requestPermissions(webview, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, webview.fileChooserRequestCode);
    }

    @Override
    public void onDownloadStart(String url, String fileName, String contentDisposition, String mimetype, long bytes) {
        if (isWritePermissionGranted()) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType(mimetype);
            // Sending the web view's cookies for this URL lets downloads that depend on the page's
            // session succeed.
            request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));
            // The second callback argument is sent as the User-Agent header.
            request.addRequestHeader("User-Agent", fileName);
            request.setDescription("Downloading file...");
            // The title and the saved file name come from the same guess over URL,
            // Content-Disposition and MIME type, so the two match.
            request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
            request.allowScanningByMediaScanner();
            // 1 is DownloadManager's VISIBLE_NOTIFY_COMPLETED, so the notification stays after the
            // download finishes.
            request.setNotificationVisibility(1);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
            ((DownloadManager) webview.getSystemService("download")).enqueue(request);
            Toast.makeText(webview.getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
            return;
        }
        requestWritePermission();
    }
}
