/*
 * Click handler for an explore control in HomeFragment. It logs an exploreClick analytics event
 * labelled Chat Mask, then casts the fragment's context to MainActivity and calls
 * checkOverlayAndToggle.
 */
package app.home.listeners

import android.os.Bundle
import android.view.View
import com.calvetec.messengerpro.utils.AnalyticsHolder
import com.calvetec.messengerpro.ui.home.MainActivity

class ExploreClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any exception is printed instead of crashing, including a failed cast when the context
        // is null or not a MainActivity. An exception while logging also skips the toggle.
        try {
            val bundle = Bundle()
            if ("mpro" == "mpro") {
                bundle.putString("clickedOn_messengerGo", "Chat Mask")
            } else if ("mpro" == "messengertalk") {
                bundle.putString("clickedOn_messengerTalk", "Chat Mask")
            } else if ("mpro" == "messengerpro") {
                bundle.putString("clickedOn_messengerPro", "Chat Mask")
            } else {
                bundle.putString("clickedOn_smartSocial", "Chat Mask")
            }
            if (AnalyticsHolder.context != null && AnalyticsHolder.firebaseAnalytics != null) {
                AnalyticsHolder.firebaseAnalytics?.logEvent("exploreClick", bundle)
            }
            (fragment.context as MainActivity).checkOverlayAndToggle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
