/*
 * Handles a tap on a package row. It installs the package through the holder, raises its use
 * count, then reports the click to the adapter.
 */
package app.home.listeners

import android.view.View
import app.data.model.AppUsageItem

class PackageInstallClickListener(
  private val holder: LauncherAdapter.Holder,
  private val singlePackage: AppUsageItem,
  private val parent: LauncherAdapter
) :
  View.OnClickListener {
  override fun onClick(v: View) {
    try {
      holder.install(singlePackage)
      // The count rises only if install did not throw. Any exception is printed and dropped.
      singlePackage.usedCount++
      parent.itemClick(singlePackage)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}
