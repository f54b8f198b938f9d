/*
 * Handles a tap on the stories entry: it logs an exploreClick analytics event, then opens
 * NewsActivity from the fragment's context.
 */
package app.home.listeners

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calvetec.messengerpro.utils.AnalyticsHolder
import com.calvetec.messengerpro.ui.topstories.NewsActivity

class ExploreClickListener2(private val fragment: HomeFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        try {
            val bundle = Bundle()
            // The subject is the literal "mpro", so the first branch always runs and the bundle
            // carries clickedOn_messengerGo = "Stories".
            when ("mpro") {
                "mpro" -> {
                    bundle.putString("clickedOn_messengerGo", "Stories")
                }
                "messengertalk" -> {
                    bundle.putString("clickedOn_messengerTalk", "Stories")
                }
                "messengerpro" -> {
                    bundle.putString("clickedOn_messengerPro", "Stories")
                }
                else -> {
                    bundle.putString("clickedOn_smartSocial", "Stories")
                }
            }
            // The event is sent only when both the analytics context and the analytics instance
            // are set.
            if (AnalyticsHolder.context != null && AnalyticsHolder.firebaseAnalytics != null) {
                AnalyticsHolder.firebaseAnalytics?.logEvent("exploreClick", bundle)
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        // This sits outside the try, so NewsActivity still opens when building or logging the
        // event throws.
        fragment.startActivity(Intent(fragment.getContext(), NewsActivity::class.java))
    }
}
