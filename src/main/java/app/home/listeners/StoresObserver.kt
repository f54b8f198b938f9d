package app.home.listeners

import androidx.lifecycle.Observer
import messenger.chat.social.messenger.Models2.Stores
import messenger.chat.social.messenger.databinding.FragmentHomeBinding

class StoresObserver(private val fragment: HomeFragment) : Observer<Stores?> {
  override fun onChanged(it: Stores?) {
    // A null or empty store list leaves the adapter untouched; exceptions are printed.
    try {
      if (it != null) {
        if (it.stores != null) {
          if (it.stores?.isNotEmpty() == true) {
            // More than five stores shows the first five, since the subList end is exclusive; five
            // or fewer are all shown.
            if (it.stores!!.size > 5) {
              fragment.storesAdapter?.submitList(it.stores!!.subList(0, 5))
            } else {
              fragment.storesAdapter?.submitList(it.stores)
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
