/*
 * Collapses the open ad panel whenever the watched view is touched.
 */
package messenger.chat.social.messenger.Activities;

import android.view.MotionEvent;
import android.view.View;

class WebviewTouchListener implements View.OnTouchListener {
    final WebviewApps webview;

    WebviewTouchListener(WebviewApps webview) {
        this.webview = webview;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns false in both cases so the touch event still reaches the view.
        if (webview.adContainer.getVisibility() == View.GONE) {
            return false;
        }
        webview.collapseAdPanel();
        return false;
    }
}
