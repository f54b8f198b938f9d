package app.core.main.ui.social

import app.data.model.SocialApp
import com.calvetec.messengerpro.ui.socialapps.SocialAppsActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Without social_apps.json, the list comes from the social_apps remote config value, with the
 * same country rule: TikTok and Aliexpress are left out for "in".
 */
class RemoteConfigCompleteListener(private val activity: SocialAppsActivity) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        val json = activity.remoteConfig?.getString("social_apps") ?: return
        val apps: List<SocialApp> = try {
            Gson().fromJson(json, object : TypeToken<List<SocialApp>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
        val country = activity.preferences?.getString("COUNTRY_CODE", "")?.lowercase()
        for (app in apps) {
            if (country != "in" || (app.title != "TikTok" && app.title != "Aliexpress")) activity.socialApps?.add(app)
        }
        activity.adapter?.notifyDataSetChanged()
    }
}
