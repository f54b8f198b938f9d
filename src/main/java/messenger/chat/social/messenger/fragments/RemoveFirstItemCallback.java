/*
 * When an icon ad fails, removes the fragment's topRow entry from its shared item list and redraws
 * the whole grid, ignoring any error.
 */
package messenger.chat.social.messenger.fragments;

import messenger.chat.social.messenger.ads.IconAdView;

class RemoveFirstItemCallback implements IconAdView.AdFailureListener {
    final HomeFragment fragment;

    @Override
    public void onAdFailed() {
        try {
            this.fragment.items.remove(this.fragment.topRow);
            this.fragment.adapter.notifyDataSetChanged();
        } catch (Exception unused) {
        }
    }

    RemoveFirstItemCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }
}
