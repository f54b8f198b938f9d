/*
 * When run, asks the ad SDK to load an app-open ad, using a unit id that AdPrefsHelper resolves
 * from the string resource and the key app_open_ad_id.
 */
package app.home.listeners

import com.calvetec.adutils.AdSdk
import com.calvetec.messengerpro.ui.home.MainActivity
import app.ads.AdUnitIds.AdPrefsHelper
import messenger.chat.social.messenger.R

class AppOpenAdRunnable(private val activity: MainActivity) : Runnable {

    override fun run() {
        AdSdk.loadAppOpenAd(
            AdPrefsHelper.getAdIdOrFallback(activity.getString(R.string.app_open_ad_id), "app_open_ad_id"),
            null,
            5000,
            false
        )
    }
}
