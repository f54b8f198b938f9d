/*
 * Gives TopAdView a fallback listener whose callback does nothing, so a fallback leaves
 * HomeFragment unchanged.
 */
package messenger.chat.social.messenger.fragments;

import messenger.chat.social.messenger.ads.TopAdView;

class NoOpCallback implements TopAdView.AdFallbackListener {
    final HomeFragment fragment;

    @Override
    public void onFallback() {
    }

    NoOpCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }
}
