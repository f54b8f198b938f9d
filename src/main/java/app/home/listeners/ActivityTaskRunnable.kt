package app.home.listeners

import com.calvetec.messengerpro.ui.home.MainActivity

/**
 * Asks the billing service for the "remove_ads" listing, to price the Home tab's banner.
 */
class ActivityTaskRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.billingProcessor?.getPurchaseListingDetailsAsync("remove_ads", SkuDetailsListener(activity))
    }
}
