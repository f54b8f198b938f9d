/*
 * Serves the WebView of WebviewApps. Progress updates drive the activity's loadingBar. A file
 * request opens a chooser for any openable content, plus the camera when a photo file could be
 * prepared. The pending callback and the camera file path are left in the activity's fields
 * filePathCallback and cameraFilePath for the result.
 */
package messenger.chat.social.messenger.Activities;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Progress bar and file chooser of the in-app browser: the chosen file (or the camera picture)
 * comes back through WebviewApps.onActivityResult with request code 1.
 */
class WebChromeListener extends WebChromeClient {
    final WebviewApps activity;

    WebChromeListener(WebviewApps activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.loadingBar.setProgress(newProgress);
        // The bar shows while loading is below 100, for example at 40. It hides at 100, and always
        // when isNewsPage is set.
        activity.loadingBar.setVisibility(newProgress < 100 && !activity.isNewsPage ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A chooser still pending is answered with null first, so the WebView is not left waiting
        // on it once the new callback replaces it.
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
        }
        activity.filePathCallback = filePathCallback;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File photoFile = activity.createImageFile();
            // The path gets a "file:" prefix to form a URI string, so /a/b.jpg becomes
            // file:/a/b.jpg.
            activity.cameraFilePath = "file:" + photoFile.getAbsolutePath();
            // The camera app receives a content URI from the FileProvider whose authority is the
            // package name plus ".fileprovider", with write permission.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile));
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (Exception e) {
            // Any failure while creating the file drops only the camera option. The chooser still
            // offers content selection.
            takePictureIntent = null;
        }
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        if (takePictureIntent != null) {
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePictureIntent});
        }
        activity.startActivityForResult(chooserIntent, 1);
        // Returning true tells the WebView the request is handled and that filePathCallback will
        // be answered later.
        return true;
    }
}
