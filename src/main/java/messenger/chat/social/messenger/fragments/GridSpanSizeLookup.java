/*
 * Chooses how many grid columns each HomeFragment item spans by testing its runtime type in two
 * stages. This lets the home grid mix full-width rows, two-column opener tiles and single-cell
 * icons.
 */
package messenger.chat.social.messenger.fragments;

import androidx.recyclerview.widget.GridLayoutManager;

import messenger.chat.social.messenger.Models.AppUsage;
import messenger.chat.social.messenger.Models.Game;
import messenger.chat.social.messenger.Models2.AllSocialAppsOpenerObj;
import messenger.chat.social.messenger.Models2.ChatCurtainObj;
import messenger.chat.social.messenger.Models2.GamesOpenerObj;
import messenger.chat.social.messenger.Models2.NewsOpenObj;
import messenger.chat.social.messenger.Models2.RandomChatRecyclerObj;
import messenger.chat.social.messenger.ads.IconAdView;
import messenger.chat.social.messenger.ads.TopAdView;

class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final HomeFragment fragment;

    // Opener tiles take 2 columns, single apps/games/icons 1, everything else the full row of 4.
    @Override
    public int getSpanSize(int i) {
        try {
            // Any of these six types returns 2, so two of them fill one 4-column row.
            if ((!(this.fragment.items.get(i) instanceof TopAdView) && !(this.fragment.items.get(i) instanceof ChatCurtainObj) && !(this.fragment.items.get(i) instanceof GamesOpenerObj) && !(this.fragment.items.get(i) instanceof RandomChatRecyclerObj) && !(this.fragment.items.get(i) instanceof AllSocialAppsOpenerObj)) && !(this.fragment.items.get(i) instanceof NewsOpenObj)) {
                // A null item passes every negated instanceof above but fails the != null test
                // here. It therefore falls to 1 rather than 4.
                if (!(this.fragment.items.get(i) instanceof String) && !(this.fragment.items.get(i) instanceof AppUsage) && this.fragment.items.get(i) != null && !(this.fragment.items.get(i) instanceof Game) && !(this.fragment.items.get(i) instanceof IconAdView)) {
                    return 4;
                }
                return 1;
            }
            return 2;
        } catch (Exception unused) {
            // An index outside items, or any other error, gives a full-width span as the default.
            return 4;
        }
    }

    GridSpanSizeLookup(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }
}
