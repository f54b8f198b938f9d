package app.home.listeners

import app.data.model.AppUsageItem

/**
 * Saves the new usage count of a launched app and refreshes the total.
 */
class LauncherClickListener(private val fragment: HomeFragment) {
    fun onClick(item: AppUsageItem) {
        fragment.viewModel.updatePackage(item)
        fragment.updateTotalUsed()
    }
}
