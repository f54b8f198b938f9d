package ui.gdpr

import android.view.View
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.ui.eugdpr.EUGdprActivity
import com.calvetec.messengerpro.ui.eugdpr.PreferencesSavedClickListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging

/**
 * The consent screen's save button: stores each choice, switches analytics and messaging with
 * the analytics choice, then confirms.
 */
class PreferencesSaveListener(private val activity: EUGdprActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val binding = activity.activityEugdprBinding
        val prefs = AppPreferences.getInstance(activity)
        prefs.putBoolean("adsConsent", binding.adsSwitch.isChecked)
        prefs.putBoolean("analyticsConsent", binding.analyticsSwitch.isChecked)
        prefs.putBoolean("personalizedConsent", binding.personalizedSwitch.isChecked)
        prefs.putBoolean("locationConsent", binding.locationSwitch.isChecked)
        FirebaseAnalytics.getInstance(activity).setAnalyticsCollectionEnabled(binding.analyticsSwitch.isChecked)
        FirebaseMessaging.getInstance().setAutoInitEnabled(binding.analyticsSwitch.isChecked)
        PreferencesSavedClickListener(activity).onClick(v)
    }
}
