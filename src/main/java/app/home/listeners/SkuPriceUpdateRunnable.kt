/*
 * Passes the listing's price text, the percentage-off string and the currency symbol to the
 * fragment the pager adapter gives for position 0; nothing happens if that is not a HomeFragment.
 */
package app.home.listeners

import com.anjlab.android.iab.v3.SkuDetails
import com.calvetec.messengerpro.ui.home.MainActivity
import messenger.chat.social.messenger.R

/**
 * Shows the "remove ads" price on the Home tab's banner.
 */
class SkuPriceUpdateRunnable(
    private val activity: MainActivity,
    private val details: SkuDetails,
    private val currencySymbol: String
) : Runnable {
    override fun run() {
        (activity.pagerAdapter?.createFragment(0) as? HomeFragment)?.showDiscountPrice(
            details.priceText, activity.getString(R.string.iap_percentage_off), currencySymbol
        )
    }
}
