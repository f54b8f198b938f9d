/*
 * Inserts the whole list of app-usage items in one DAO call on the database of the AppComponent it
 * is given.
 */
package app.home.listeners

import app.data.local.AppComponent
import app.data.model.AppUsageItem
import io.reactivex.functions.Consumer

class PackageListConsumer(private val packageList: List<AppUsageItem>) : Consumer<Any> {

    override fun accept(o: Any) {
        o.let {component ->
            (component as AppComponent).database.packageDao().insertAll(packageList)
        }
    }
}
