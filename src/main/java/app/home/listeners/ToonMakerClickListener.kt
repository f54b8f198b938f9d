/*
 * Handles a tap on the Toon Maker tool: it logs a newToolsClicked analytics event, then opens the
 * web-view activity on a fixed page.
 */
package app.home.listeners

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calvetec.messengerpro.utils.AnalyticsHolder
import messenger.chat.social.messenger.Activities.WebviewApps as WebViewActivity

class ToonMakerClickListener(private val fragment: HomeFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val bundle = Bundle()
        // Only the "mpro" branch runs, since the subject is that literal, which gives
        // clickedOn_messengerGo = "Toon Maker".
        when ("mpro") {
            "mpro" -> {
                bundle.putString("clickedOn_messengerGo", "Toon Maker")
            }
            "messengertalk" -> {
                bundle.putString("clickedOn_messengerTalk", "Toon Maker")
            }
            "messengerpro" -> {
                bundle.putString("clickedOn_messengerPro", "Toon Maker")
            }
            else -> {
                bundle.putString("clickedOn_smartSocial", "Toon Maker")
            }
        }
        // The event is logged only when both analytics fields are set; the activity opens either
        // way.
        if (AnalyticsHolder.context != null && AnalyticsHolder.firebaseAnalytics != null) {
            AnalyticsHolder.firebaseAnalytics?.logEvent("newToolsClicked", bundle)
        }
        val intent = Intent(fragment.requireContext(), WebViewActivity::class.java)
        // The page address goes in the url extra, together with the fromPicToon and hideNavigation
        // flags, which are both set to true.
        intent.putExtra(
            "url",
            "https://toonmaker.example/?utm_source=messenger&utm_medium=newTools&utm_campaign=media"
        )
        intent.putExtra("fromPicToon", true)
        intent.putExtra("hideNavigation", true)
        fragment.startActivity(intent)
    }
}
