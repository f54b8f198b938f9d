/*
 * Handles the share button: it logs a shareButton analytics event, then opens a chooser to send a
 * plain-text link to this app's store page.
 */
package app.home.listeners

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calvetec.messengerpro.utils.AnalyticsHolder
import com.calvetec.messengerpro.ui.home.MainActivity

class ShareAppClickListener(private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val bundle = Bundle()
        // The literal "mpro" subject selects the first branch, so the event carries
        // status_messengerGo = "true".
        when ("mpro") {
            "mpro" -> {
                bundle.putString("status_messengerGo", "true")
            }
            "messengertalk" -> {
                bundle.putString("status_messengerTalk", "true")
            }
            "messengerpro" -> {
                bundle.putString("status_messengerPro", "true")
            }
            else -> {
                bundle.putString("status_smartSocial", "true")
            }
        }
        // Logging needs both the analytics context and the analytics instance; without them,
        // sharing still goes ahead.
        if (AnalyticsHolder.context != null && AnalyticsHolder.firebaseAnalytics != null) {
            AnalyticsHolder.firebaseAnalytics?.logEvent("shareButton", bundle)
        }
        // The link ends with activity.packageName, so it points at whichever package is running.
        val content = "Access all your messenger apps at one place. Get the app : https://play.google.com/store/apps/details?id=" + activity.packageName
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT , content)
        // Wrapping the intent in a chooser shows the picker even when only one app can take the
        // text.
        activity.startActivity(Intent.createChooser(shareIntent , "Share App Link"))
    }
}
