package app.home.listeners

import android.os.Bundle
import android.view.View
import app.util.Analytics
import com.calvetec.messengerpro.ui.home.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics

class PremiumClickListener(private val fragment: HomeFragment) : View.OnClickListener {
  override fun onClick(v: View) {
    val b = Bundle()
    if ("mpro" == "mpro") {
      b.putString("clickedOn_messengerGo", "true")
    } else if ("mpro" == "messengertalk") {
      b.putString("clickedOn_messengerTalk", "true")
    } else if ("mpro" == "messengerpro") {
      b.putString("clickedOn_messengerPro", "true")
    } else {
      b.putString("clickedOn_smartSocial", "true")
    }
    // The click is logged only when both Analytics fields are set.
    if (Analytics.context != null && Analytics.firebaseAnalytics != null) {
      val firebaseAnalytics = Analytics.firebaseAnalytics
      firebaseAnalytics?.a?.zzy("premiumClick", b)
    }
    // requireContext must be a MainActivity, or this cast throws.
    val activity: MainActivity = fragment.requireContext() as MainActivity
    try {
      // Creates the activity's analytics instance on first use, then starts the purchase for
      // remove_ads; any exception is printed, not rethrown.
      if (activity.firebaseAnalytics == null)
        activity.firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
      activity.firebaseAnalytics?.a?.zzy("iap_purchase_started", null)
      activity.adManager?.o(activity, "remove_ads")
    } catch (ex: Exception) {
      ex.printStackTrace()
    }
  }
}
