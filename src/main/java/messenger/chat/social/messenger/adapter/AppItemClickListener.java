/*
 * Forwards a tap to the feed adapter's click callback, passing the item captured when this
 * listener was built rather than the tapped view.
 */
package messenger.chat.social.messenger.adapter;

import android.view.View;

class AppItemClickListener implements View.OnClickListener {

    final MainFeedAdapter owner;
    final Object item;

    AppItemClickListener(MainFeedAdapter mainFeedAdapter, Object item) {
        this.owner = mainFeedAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        owner.clickListener.click(this.item);
    }
}
