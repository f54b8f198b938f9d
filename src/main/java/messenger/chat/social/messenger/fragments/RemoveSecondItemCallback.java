/*
 * When an icon ad fails, removes the fragment's bottomRow entry from its shared item list and
 * redraws the whole grid, ignoring any error.
 */
package messenger.chat.social.messenger.fragments;

import messenger.chat.social.messenger.ads.IconAdView;

class RemoveSecondItemCallback implements IconAdView.AdFailureListener {
    final HomeFragment fragment;

    @Override
    public void onAdFailed() {
        try {
            this.fragment.items.remove(this.fragment.bottomRow);
            this.fragment.adapter.notifyDataSetChanged();
        } catch (Exception unused) {
        }
    }

    RemoveSecondItemCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }
}
