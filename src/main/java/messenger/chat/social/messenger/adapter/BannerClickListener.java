/*
 * Passes a banner image tap, as the tapped view, to the OnBannerClickListener the adapter holds at
 * the moment of the click.
 */
package messenger.chat.social.messenger.adapter;

import android.view.View;

class BannerClickListener implements View.OnClickListener {

    final BannerAdapter adapter;
    final BannerAdapter.BannerViewHolder holder;

    BannerClickListener(BannerAdapter.BannerViewHolder bannerViewHolder, BannerAdapter bannerAdapter) {
        this.holder = bannerViewHolder;
        this.adapter = bannerAdapter;
    }

    @Override
    public void onClick(View view) {
        adapter.itemClickListener.onItemClick(view);
    }
}
