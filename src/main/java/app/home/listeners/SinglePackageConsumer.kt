/*
 * Inserts one app-usage item through the package DAO of the database of the AppComponent passed to
 * accept.
 */
package app.home.listeners

import app.data.local.AppComponent
import app.data.model.AppUsageItem
import io.reactivex.functions.Consumer

class SinglePackageConsumer(private val singlePackage: AppUsageItem) : Consumer<Any> {

    override fun accept(o: Any) {
        o.let {component ->
            (component as AppComponent).database.packageDao().insert(singlePackage)
        }
    }
}
