/*
 * Reacts to a failed top-section ad by hiding its frame and letting the apps and games buttons
 * share the freed row equally.
 */
package messenger.chat.social.messenger.adapter;

import android.util.TypedValue;
import android.widget.LinearLayout;

import messenger.chat.social.messenger.ads.TopSectionAdView;

class LayoutAdjustCallback implements TopSectionAdView.AdFailureListener {
    final MainFeedAdapter.ShortcutsHolder holder;
    final MainFeedAdapter owner;

    @Override
    public void onAdFailed() {
        try {
            // 8 is View.GONE, so the frame stops taking up any space.
            this.holder.adFrame.setVisibility(8);
            // Unit 1 is dip, so 5dp at a screen density of 2.0 gives 10 px after the int cast
            // truncates.
            int applyDimension = (int) TypedValue.applyDimension(1, 5.0f, this.owner.context.getResources().getDisplayMetrics());
            // Width 0, wrap-content height (-2) and weight 1 make the two buttons split the row
            // width evenly.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
            layoutParams.setMargins(applyDimension, applyDimension, applyDimension, applyDimension);
            this.holder.appsButton.setLayoutParams(layoutParams);
            this.holder.gamesButton.setLayoutParams(layoutParams);
        } catch (Exception unused) {
        }
    }

    LayoutAdjustCallback(MainFeedAdapter.ShortcutsHolder shortcutsHolder, MainFeedAdapter mainFeedAdapter) {
        this.holder = shortcutsHolder;
        this.owner = mainFeedAdapter;
    }
}
