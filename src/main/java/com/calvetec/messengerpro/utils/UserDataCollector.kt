package com.calvetec.messengerpro.utils

import android.content.Context
import android.os.Build
import android.os.Bundle
import com.calvetec.messengerpro.data.prefs.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sends the user data that the user agreed to share (country, language, Android version) to
 * analytics once, and marks it sent (COLLECTED_USER_DATA).
 */
class UserDataCollector(private val context: Context, private val scope: CoroutineScope) {
    fun collectUserData() {
        scope.launch {
            val preferences = AppPreferences.getInstance(context)
            val data = Bundle().apply {
                putString("country", preferences.getString("COUNTRY_CODE", ""))
                putString("language", context.resources.configuration.locales[0].language)
                putString("android_version", Build.VERSION.RELEASE)
            }
            AnalyticsHolder.firebaseAnalytics?.logEvent("user_data", data)
            preferences.sharedPreferences.edit().putBoolean("COLLECTED_USER_DATA", true).apply()
        }
    }
}
