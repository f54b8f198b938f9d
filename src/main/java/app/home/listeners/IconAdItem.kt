/*
 * Links one IconAdView on the home screen to the icon ad callbacks. Removing it drops the view
 * from the fragment's displayed apps and redraws the whole adapter. Showing it hands the entry to
 * IconAdStoreConsumer on the io scheduler.
 */
package app.home.listeners

import android.annotation.SuppressLint
import app.data.model.IconAdEntry
import app.util.iconads.IconAdView
import io.reactivex.Single
import io.reactivex.internal.functions.Functions

class IconAdItem(private val fragment: HomeFragment, private val item: IconAdView): IconAdCallback {
  @SuppressLint("NotifyDataSetChanged")
  override fun removeItem() {
    fragment.displayedApps?.remove(item)
    fragment.socialAppsAdapter?.notifyDataSetChanged()
  }

  override fun showIconAd(iconAd: IconAdEntry) {
    val viewModel = fragment.viewModel
    // The repository is wrapped in a Single so the store work runs on the io scheduler and not on
    // the caller's thread. The subscription is added to the view model's disposables.
    viewModel.disposables.add(Single.just(viewModel.repository)
      .subscribeOn(viewModel.schedulers.io())
      .subscribe(IconAdStoreConsumer(iconAd), Functions.ERROR_CONSUMER))

  }
  }
