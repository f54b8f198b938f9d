package app.core.main.ui.social

import androidx.lifecycle.Observer
import com.calvetec.messengerpro.data.model.veveapps.VeveApps
import com.calvetec.messengerpro.ui.socialapps.SocialAppsActivity

/** Adds the promoted apps from the Veve network after the social apps. */
class AppsObserver(private val activity: SocialAppsActivity) : Observer<Any> {
    override fun onChanged(apps: Any) {
        (apps as VeveApps).data?.let { activity.socialApps?.addAll(it) }
        activity.adapter?.notifyDataSetChanged()
    }
}
