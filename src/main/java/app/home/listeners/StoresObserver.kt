package app.home.listeners

import androidx.lifecycle.Observer
import com.calvetec.messengerpro.data.model.shoppingapps.Stores
import messenger.chat.social.messenger.databinding.FragmentHomeBinding

class StoresObserver(private val fragment: HomeFragment) : Observer<Stores?> {
  override fun onChanged(it: Stores?) {
    // A null or empty store list leaves the adapter untouched; exceptions are printed.
    try {
      if (it != null) {
        if (it.storeList != null) {
          if (it.storeList?.isNotEmpty() == true) {
            // More than five stores shows the first four, since the subList end is exclusive; five
            // or fewer are all shown.
            if (it.storeList!!.size > 5) {
              fragment.storesAdapter?.submitList(it.storeList!!.subList(0, 4))
            } else {
              fragment.storesAdapter?.submitList(it.storeList)
            }
            (fragment.binding!! as FragmentHomeBinding).storesRecyclerView.adapter = fragment.storesAdapter
          }
        }
      }
    } catch (e: Exception) {
        e.printStackTrace()
    }
  }
}
