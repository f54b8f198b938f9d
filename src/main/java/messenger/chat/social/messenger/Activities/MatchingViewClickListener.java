/*
 * Adapts the banner adapter's item click callback to the matching screen, so tapping a banner item
 * runs the same onMatchClick as a direct view click.
 */
package messenger.chat.social.messenger.Activities;

import android.view.View;

import messenger.chat.social.messenger.adapter.BannerAdapter;

class MatchingViewClickListener implements BannerAdapter.OnBannerClickListener{
    final MatchingActivity hostActivity;
    MatchingViewClickListener(MatchingActivity hostActivity)
    {
        this.hostActivity=hostActivity;
    }
    @Override
    public void onItemClick(View view) {
        hostActivity.onMatchClick();
    }
}
