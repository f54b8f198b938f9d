/*
 * Failure listener for the icon ad in SmsCustomView; when the ad fails it hides the whole wrapper
 * layout so no empty ad space stays on screen, and it ignores any exception.
 */
package messenger.chat.social.messenger.calldorado;

import android.view.View;
import android.widget.LinearLayout;

import messenger.chat.social.messenger.ads.LoggedIconAdView;

class HideViewCallback implements LoggedIconAdView.AdFailureListener {
    final SmsCustomView owner;
    final LinearLayout container;
    HideViewCallback(SmsCustomView owner, LinearLayout container) {
        this.owner = owner;
        this.container=container;
    }

    @Override
    public void onAdFailed() {
        try {
            container.setVisibility(View.GONE);
        }
        catch (Exception ignore){

        }
    }
}
