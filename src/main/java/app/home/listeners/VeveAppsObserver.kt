/*
 * Appends to the fragment's displayedApps when a VeveApps payload arrives, then refreshes
 * socialAppsAdapter. The remaining socialApps are appended in every case, even when data is empty
 * or an exception was caught.
 */
package app.home.listeners

import androidx.lifecycle.Observer
import com.calvetec.messengerpro.data.model.veveapps.VeveApps

class VeveAppsObserver(private val fragment: HomeFragment) : Observer<Any> {

    override fun onChanged(s: Any) {
        val apps = s as VeveApps
        try {
            if (!apps.data.isNullOrEmpty()) {
                val iterator = apps.data?.iterator()
                val bannerList = mutableListOf<Any>()
                fragment.apply {
                    for (i in 0..2) {
                        // Takes socialApps indices 0, 1 and 3, skipping 2. With socialApps
                        // [A,B,C,D,E], displayedApps gets A,B,D, then the fetched items, then C,E.
                        bannerList.add(if (i == 2) socialApps!![i + 1] else socialApps!![i])
                    }
                    displayedApps!!.addAll(bannerList)

                    iterator?.forEach {
                        displayedApps!!.add(it)
                    }
                    socialApps!!.removeAll(bannerList)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        fragment.displayedApps!!.addAll(fragment.socialApps!!)
        fragment.socialAppsAdapter!!.notifyDataSetChanged()
    }
}
