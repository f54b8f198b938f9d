package app.home.listeners

import androidx.lifecycle.Observer
import app.data.model.AppUsageItem

/**
 * Shows the launcher packages read back from the database.
 */
class PackagesObserver(private val fragment: HomeFragment) : Observer<List<AppUsageItem>> {
    override fun onChanged(value: List<AppUsageItem>) {
        fragment.launcherItems = ArrayList(value)
        fragment.updateLauncherList()
    }
}
