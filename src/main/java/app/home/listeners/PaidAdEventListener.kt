/*
 * Reports each paid event of the activity's interstitial ad to Firebase Analytics as
 * paid_ad_impression. Value, currency, precision, ad unit id and mediation adapter class name are
 * all sent as string parameters.
 */
package app.home.listeners

import android.os.Bundle
import com.calvetec.messengerpro.utils.AnalyticsHolder
import com.calvetec.messengerpro.ui.home.MainActivity
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

class PaidAdEventListener(private val activity: MainActivity) :
  OnPaidEventListener {
  override fun onPaidEvent(adValue: AdValue) {
    val loadedAdapterResponseInfo: ResponseInfo? = activity.interstitialAd?.responseInfo
    val adUnitId: String = activity.interstitialAdId
    val bundle = Bundle()
    // valueMicros is in millionths of the currency unit, so 1500 means 0.0015. It is sent as text.
    bundle.putString("valuemicros", adValue.valueMicros.toString())
    bundle.putString("currency", adValue.currencyCode)
    bundle.putString("precision", adValue.precisionType.toString())
    bundle.putString("adunitid", adUnitId)
    bundle.putString(
      "network",
      loadedAdapterResponseInfo!!.mediationAdapterClassName
    )
    // The event is logged only when both AnalyticsHolder fields are set.
    if (AnalyticsHolder.context != null && AnalyticsHolder.firebaseAnalytics != null) {
      val firebaseAnalytics = AnalyticsHolder.firebaseAnalytics
      firebaseAnalytics?.logEvent("paid_ad_impression", bundle)
    }
  }
}
