package app.core.messenger.utils.flavor

import android.app.Activity
import android.os.Bundle
import com.calvetec.messengerpro.utils.AnalyticsHolder
import messenger.chat.social.messenger.BuildConfig

/** Logs that a screen was opened, under the flavour's own key, as the click events do. */
object FlavorUtil {
    fun trackActivityOpen(activity: Activity) {
        val key = when (BuildConfig.FLAVOR) {
            "mpro" -> "clickedOn_messengerGo"
            "messengertalk" -> "clickedOn_messengerTalk"
            "messengerpro" -> "clickedOn_messengerPro"
            else -> "clickedOn_smartSocial"
        }
        AnalyticsHolder.firebaseAnalytics?.logEvent("activity_opened", Bundle().apply { putString(key, activity.javaClass.simpleName) })
    }
}
