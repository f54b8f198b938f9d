/*
 * Touch listener on the WebviewApps page that collapses the ad panel whenever its container is not
 * GONE, and returns false so the touch still reaches the view.
 */
package messenger.chat.social.messenger.Activities;

import android.view.MotionEvent;
import android.view.View;

class WebviewTouchListener2 implements View.OnTouchListener {

    final WebviewApps webviewApps;

    WebviewTouchListener2(WebviewApps webviewApps) {
        this.webviewApps = webviewApps;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (webviewApps.adContainer.getVisibility() != View.GONE) {
            webviewApps.collapseAdPanel();
        }
        return false;
    }
}
