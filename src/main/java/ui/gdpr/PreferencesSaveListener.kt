package ui.gdpr

import android.view.View
import com.calvetec.messengerpro.ui.eugdpr.EUGdprActivity
import messenger.chat.social.messenger.Activities.GdprSaveListener

/** The consent screen's save button: GdprSaveListener saves the choices of the screen's four switches. */
class PreferencesSaveListener(private val activity: EUGdprActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val binding = activity.activityEugdprBinding
        GdprSaveListener(activity, binding.adsSwitch, binding.analyticsSwitch, binding.personalizedSwitch, binding.locationSwitch)
            .onClick(v)
    }
}
