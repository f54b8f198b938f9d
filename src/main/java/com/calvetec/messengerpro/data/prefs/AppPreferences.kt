package com.calvetec.messengerpro.data.prefs

import android.content.Context
import android.content.SharedPreferences
import com.contextholder.android.core.AppContextHolder

/**
 * The app's settings, in the "messenger" preferences file that the Java AppPreferences also uses.
 * One instance serves the whole process.
 */
class AppPreferences private constructor(context: Context) {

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

        /** The context is needed only before the first instance exists; the app context is used. */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context? = null): AppPreferences =
            instance ?: AppPreferences((context ?: AppContextHolder.context)!!.applicationContext)
                .also { instance = it }
    }
}
