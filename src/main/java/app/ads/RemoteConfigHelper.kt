/*
 * Sets up Firebase Remote Config with a one-day minimum fetch interval, starts a
 * fetch-and-activate, and reads string values from the default instance.
 */
package app.ads

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object RemoteConfigHelper {
    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig
    private val remoteConfigKeyMap = hashMapOf<String, String>(
        "native_ad_layout_type" to "1"
    )

    fun initRemoteConfig() {
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(86400)
            .build()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        // The completion result is ignored, so fetched values take effect only once activation
        // finishes, and callers get no signal when that happens.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener { }
    }

    /** The active value of [key], "" when it has none. Needs no initRemoteConfig first. */
    fun getString(key: String): String = FirebaseRemoteConfig.getInstance().getString(key)
}
