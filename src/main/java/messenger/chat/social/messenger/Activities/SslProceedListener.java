/*
 * Dialog button handler for the same kind of SSL error prompt that calls proceed() on the pending
 * SslErrorHandler, so the WebView keeps loading despite the certificate error.
 */
package messenger.chat.social.messenger.Activities;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {

    final WebviewApps.AppWebViewClient owner;
    final SslErrorHandler handler;

    SslProceedListener(WebviewApps.AppWebViewClient appWebViewClient, SslErrorHandler errorHandler) {
        this.owner = appWebViewClient;
        this.handler = errorHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}
