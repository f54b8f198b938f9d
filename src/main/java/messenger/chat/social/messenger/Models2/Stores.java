/*
 * Holds a count and a Store list, which ShoppingAppsObserver passes to StoreAdapter.
 */
package messenger.chat.social.messenger.Models2;

import java.util.ArrayList;

public class Stores {
    public int count;
    public ArrayList<Store> stores;
}
