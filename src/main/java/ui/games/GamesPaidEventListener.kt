/*
 * Reports each paid impression of a native ad to analytics as paid_ad_impression. The event
 * carries the value in micros, the currency, the precision type, the ad unit id and the mediation
 * adapter class.
 */
package ui.games

import android.app.Activity
import android.os.Bundle
import com.calvetec.messengerpro.utils.AnalyticsHolder
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.nativead.NativeAd
import com.calvetec.messengerpro.ui.games.GamesActivity
import messenger.chat.social.messenger.R

class GamesPaidEventListener(val nativeAd: NativeAd, val activity: GamesActivity) :
    OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        val loadedAdapterResponseInfo = nativeAd.responseInfo
        val mContext: Activity = activity
        // The ad unit id comes from resources, not from the ad's response.
        val adUnitId = mContext.getString(R.string.admob_native_inner)
        val params = Bundle()
        // valueMicros counts millionths of the currency unit, so 1500 means 0.0015.
        params.putString("valuemicros", adValue.valueMicros.toString())
        params.putString("currency", adValue.currencyCode)
        params.putString("precision", adValue.precisionType.toString())
        params.putString("adunitid", adUnitId)
        // A null response info throws here, before anything is logged.
        params.putString("network", loadedAdapterResponseInfo!!.mediationAdapterClassName)
        if (null != AnalyticsHolder.context && null != AnalyticsHolder.firebaseAnalytics) {
            AnalyticsHolder.firebaseAnalytics?.logEvent("paid_ad_impression", params)

        }
    }
}
