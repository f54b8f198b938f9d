package app.data.model

/**
 * One messenger app of the Home tab's launcher list: its package name and how often it was opened
 * from there.
 */
data class AppUsageItem(val packageName: String, var usedCount: Int)
