/*
 * Receives billing SKU details and stores the list on MainActivity. For the first entry it derives
 * a currency symbol from the network country that TelephonyManager reports, then posts
 * SkuPriceUpdateRunnable to the UI thread with that entry and symbol. A null list is ignored, an
 * empty list is stored but shows nothing, and detail errors are dropped.
 */
package app.home.listeners

import android.content.Context
import android.telephony.TelephonyManager
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.SkuDetails
import com.calvetec.messengerpro.ui.home.MainActivity
import java.util.Currency
import java.util.Locale

class SkuDetailsListener(private val activity: MainActivity) : BillingProcessor.ISkuDetailsResponseListener {

    override fun onSkuDetailsResponse(skuDetails: List<SkuDetails>?) {
        try {
            if (skuDetails != null) {
                with(activity) {
                    this.skuDetails = skuDetails
                    if (!this.skuDetails.isNullOrEmpty()) {
                        val details = activity.skuDetails[0]
                        val telephonyManager: TelephonyManager =
                            getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        var countryCode = telephonyManager.networkCountryIso
                        if (countryCode.isEmpty()) {
                            countryCode = "IN"   //Default country code
                        }
                        // networkCountryIso is lowercase, for example us, and Locale uppercases
                        // it. Currency.getInstance throws IllegalArgumentException for a region
                        // with no supported currency; the catch prints it and the price update is
                        // skipped.
                        val currency = Currency.getInstance(Locale("", countryCode))
                        val rupeeSymbol = currency.symbol
                        runOnUiThread(SkuPriceUpdateRunnable(this, details, rupeeSymbol))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSkuDetailsError(errorMessage: String) {
    }
}
