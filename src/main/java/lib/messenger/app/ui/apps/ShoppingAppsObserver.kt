package lib.messenger.app.ui.apps

import androidx.lifecycle.Observer
import com.calvetec.messengerpro.ui.shopping.ShoppingAppsActivity
import messenger.chat.social.messenger.Models2.Stores
import messenger.chat.social.messenger.adapter.StoreAdapter
import messenger.chat.social.messenger.databinding.ActivityShoppingGamesBinding

/** Shows the stores of the user's country; a tap opens the store in the in-app browser. */
class ShoppingAppsObserver(private val activity: ShoppingAppsActivity) : Observer<Stores?> {
    override fun onChanged(stores: Stores?) {
        val adapter = StoreAdapter(activity, false)
        adapter.setStores(stores?.stores)
        (activity.binding as ActivityShoppingGamesBinding).contentFreeApps.recyclerView.adapter = adapter
    }
}
