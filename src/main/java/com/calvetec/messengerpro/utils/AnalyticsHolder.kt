package com.calvetec.messengerpro.utils

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's analytics: set up once by init, then read by every screen. context stays null until
 * then, which is what the callers check before logging.
 */
object AnalyticsHolder {
    var context: Context? = null
    var firebaseAnalytics: FirebaseAnalytics? = null

    fun init(context: Context) {
        this.context = context.applicationContext
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    /** Logs [event] with the parameter [key] set to [value] (or to itself when no value is given). */
    fun logEvent(event: String, key: String, value: String = key) {
        firebaseAnalytics?.logEvent(event, Bundle().apply { putString(key, value) })
    }
}
