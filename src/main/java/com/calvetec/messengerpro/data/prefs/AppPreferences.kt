package com.calvetec.messengerpro.data.prefs

import android.content.Context
import android.content.SharedPreferences
import com.contextholder.android.core.AppContextHolder

/**
 * The app's settings, in the "messenger" preferences file that the Java AppPreferences also uses.
 * One instance serves the whole process.
 */
class AppPreferences private constructor(private val context: Context) {

    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("messenger", Context.MODE_PRIVATE)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        sharedPreferences.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) =
        sharedPreferences.edit().putBoolean(key, value).apply()

    fun getString(key: String, defaultValue: String? = null): String? =
        sharedPreferences.getString(key, defaultValue)

    fun putString(key: String, value: String?) =
        sharedPreferences.edit().putString(key, value).apply()

    fun getInt(key: String, defaultValue: Int): Int = sharedPreferences.getInt(key, defaultValue)

    fun putInt(key: String, value: Int) = sharedPreferences.edit().putInt(key, value).apply()

    /** Whether ads are switched on for this build (Splash sets it from the remote version gate). */
    fun setAdsEnabled(enabled: Boolean) = putBoolean("adsEnabled", enabled)

    /** The ad-free state: ads bought away ("adsRemoved") or switched off for this build. */
    fun isAdsRemoved(): Boolean =
        getBoolean("adsRemoved", false) || !getBoolean("adsEnabled", true)

    companion object {
        private var instance: AppPreferences? = null

        /** One instance per application context; without a context, the app's (AppContextHolder). */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context? = null): AppPreferences {
            val appContext = (context ?: AppContextHolder.context)!!.applicationContext
            return instance?.takeIf { it.context === appContext }
                ?: AppPreferences(appContext).also { instance = it }
        }
    }
}
