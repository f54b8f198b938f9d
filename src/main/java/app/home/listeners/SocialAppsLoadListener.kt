/*
 * Runs once a remote config fetch completes. It activates the config, parses social_apps JSON into
 * SocialApp items and adds them to the fragment's list. For country code in, it removes entries
 * with either of two fixed titles. It then starts the chat setup or pushes the list to the
 * adapter.
 */
package app.home.listeners

import app.data.model.SocialApp
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

class SocialAppsLoadListener(private val fragment: HomeFragment) : OnCompleteListener<Void> {
  override fun onComplete(task: Task<Void>) {
    // A failed fetch leaves every list unchanged.
    if (task.isSuccessful) {
      fragment.remoteConfig!!.activate()
      val json = fragment.remoteConfig?.getString("social_apps")
      val gson = GsonBuilder().create()
      val apps = gson.fromJson<List<SocialApp>>(
        json,
        object : TypeToken<List<SocialApp?>?>() {}.type
      )
      // Only the first ten are added: 14 apps gives 10, 7 apps gives all 7.
      if (apps.size > 10) {
        fragment.socialApps!!.addAll(apps.subList(0, 10))
      } else {
        fragment.socialApps!!.addAll(apps)
      }
      // The code is lowercased, so IN matches too. A missing value falls back to an empty string
      // and filters nothing.
      val countryCode = fragment.appPreferences?.getString("COUNTRY_CODE", "")?.lowercase()
      if (countryCode == "in") {
        // Removing through the iterator avoids a ConcurrentModificationException during the loop.
        val iterator = fragment.socialApps!!.iterator()
        while (iterator.hasNext()) {
          val app = iterator.next()
          if (app is SocialApp && app.title == "TikTok") {
            iterator.remove()
          } else if (app is SocialApp && app.title == "Aliexpress") {
            iterator.remove()
          }
        }
      }

      // With the literals shown, initVeveChat runs and the list is not copied to displayedApps
      // here.
      if ("mpro" != "smartsocial") {
        fragment.initVeveChat()
      } else {
        fragment.displayedApps?.addAll(fragment.socialApps!!)
        fragment.socialAppsAdapter?.notifyDataSetChanged()
      }
    }
  }
}
