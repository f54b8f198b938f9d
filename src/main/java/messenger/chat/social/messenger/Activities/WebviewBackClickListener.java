/*
 * Handles a dialog button by sending the web view screen through its normal back handling,
 * whichever button was pressed.
 */
package messenger.chat.social.messenger.Activities;

import android.content.DialogInterface;

class WebviewBackClickListener implements DialogInterface.OnClickListener {
    final WebviewApps webview;

    WebviewBackClickListener(WebviewApps webview) {
        this.webview = webview;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        webview.onBackPressed();
    }
}
