/*
 * Copies each non-empty list of stored icon-ad entries into a shared reference; an empty list
 * leaves the earlier value in place.
 */
package app.home.listeners

import androidx.lifecycle.Observer
import app.data.model.IconAdEntry
import kotlin.jvm.internal.Ref

class IconAdsDbObserver(private val iconAdsListFromDb: Ref.ObjectRef<List<IconAdEntry>>) : Observer<List<IconAdEntry>> {

    override fun onChanged(dbList: List<IconAdEntry>) {
        if (dbList.isNotEmpty()) {
            iconAdsListFromDb.element = dbList
        }
    }
}
