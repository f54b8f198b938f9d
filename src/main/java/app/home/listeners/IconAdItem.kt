package app.home.listeners

import android.annotation.SuppressLint
import app.data.model.IconAdEntry
import app.util.ads.IconAdView

class IconAdItem(private val fragment: HomeFragment, private val item: IconAdView): IconAdCallback {
  @SuppressLint("NotifyDataSetChanged")
  override fun removeItem() {
    fragment.displayedApps?.remove(item)
    fragment.socialAppsAdapter?.notifyDataSetChanged()
  }

  /**
   * The work runs on the io scheduler, and IconAdStoreConsumer receives iconAd.
   */
  override fun showIconAd(iconAd: IconAdEntry) {
    val viewModel = fragment.homeViewModel()
    viewModel.disposables.d(m.a.q_2.a(viewModel.repository)
      .e(viewModel.schedulers.io())
      .b(IconAdStoreConsumer(iconAd), m.a.x.b.a.c))

  }
  }
