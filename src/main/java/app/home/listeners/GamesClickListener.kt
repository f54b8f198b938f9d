/*
 * Handles a tap on the games entry: it logs a naviClick analytics event, then tells the hosting
 * MainActivity to switch to tab 2.
 */
package app.home.listeners

import android.os.Bundle
import android.view.View
import com.calvetec.messengerpro.utils.AnalyticsHolder
import com.calvetec.messengerpro.ui.home.MainActivity

class GamesClickListener(private val fragment: HomeFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val bundle = Bundle()
        // The literal "mpro" subject selects only the first branch, so the event is tagged
        // clickedOn_messengerGo = "GAMES".
        when ("mpro") {
            "mpro" -> {
                bundle.putString("clickedOn_messengerGo", "GAMES")
            }
            "messengertalk" -> {
                bundle.putString("clickedOn_messengerTalk", "GAMES")
            }
            "messengerpro" -> {
                bundle.putString("clickedOn_messengerPro", "GAMES")
            }
            else -> {
                bundle.putString("clickedOn_smartSocial", "GAMES")
            }
        }
        // Nothing here catches exceptions, so a failure while logging also skips the tab switch
        // that follows.
        if (AnalyticsHolder.context != null && AnalyticsHolder.firebaseAnalytics != null) {
            AnalyticsHolder.firebaseAnalytics?.logEvent("naviClick", bundle)
        }
        // The games page of the main screen (page 1 holds the stories).
        (fragment.requireActivity() as MainActivity).switchTab(2)
    }
}
