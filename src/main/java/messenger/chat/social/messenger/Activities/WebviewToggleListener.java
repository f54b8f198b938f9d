/*
 * Toggles the web view screen's ad panel open or closed, swapping the arrow icon and playing a
 * slide animation.
 */
package messenger.chat.social.messenger.Activities;

import android.view.View;

import messenger.chat.social.messenger.R;

class WebviewToggleListener implements View.OnClickListener {
    final WebviewApps webview;

    WebviewToggleListener(WebviewApps webview) {
        this.webview = webview;
    }

    @Override
    public void onClick(View view) {
        // Only GONE counts as closed, so VISIBLE and INVISIBLE both take the closing path below.
        if (webview.adContainer.getVisibility() == View.GONE) {
            webview.collapseButton.setImageResource(R.drawable.quantum_ic_arrow_drop_down_white_18);
            // The panel is made visible before the slide-in starts so that the animation can be
            // seen.
            webview.adContainer.setVisibility(View.VISIBLE);
            webview.adContainer.startAnimation(webview.slideInAnimation());
            return;
        }
        webview.collapseButton.setImageResource(R.drawable.quantum_ic_arrow_drop_up_white_18);
        webview.adContainer.setVisibility(View.GONE);
        webview.adContainer.startAnimation(webview.slideOutAnimation());
    }
}
