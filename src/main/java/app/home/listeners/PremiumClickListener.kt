/*
 * Handles a tap on the premium control. It logs a premiumClick event with a click flag, then logs
 * iap_purchase_started and starts the remove_ads purchase through the activity's billing
 * processor.
 */
package app.home.listeners

import android.os.Bundle
import android.view.View
import com.calvetec.messengerpro.utils.AnalyticsHolder
import com.calvetec.messengerpro.ui.home.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics

class PremiumClickListener(private val activity: MainActivity) : View.OnClickListener {
  override fun onClick(v: View) {
    val b = Bundle()
    // The flag key is picked by comparing string literals. With the literals shown,
    // clickedOn_messengerGo is set to true.
    if ("mpro" == "mpro") {
      b.putString("clickedOn_messengerGo", "true")
    } else if ("mpro" == "messengertalk") {
      b.putString("clickedOn_messengerTalk", "true")
    } else if ("mpro" == "messengerpro") {
      b.putString("clickedOn_messengerPro", "true")
    } else {
      b.putString("clickedOn_smartSocial", "true")
    }
    if (AnalyticsHolder.context != null && AnalyticsHolder.firebaseAnalytics != null) {
      val firebaseAnalytics = AnalyticsHolder.firebaseAnalytics
      firebaseAnalytics?.logEvent("premiumClick", b)
    }
    try {
      // The activity's analytics instance is created on first use and kept on the activity.
      if (activity.firebaseAnalytics == null)
        activity.firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
      activity.firebaseAnalytics?.logEvent("iap_purchase_started", null)
      activity.billingProcessor?.purchase(activity, "remove_ads")
    } catch (ex: Exception) {
      // Exceptions from logging or from starting the purchase are printed, not rethrown.
      ex.printStackTrace()
    }
  }
}
