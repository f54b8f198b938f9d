/*
 * Inserts one package usage item through the package DAO of the AppComponent it receives.
 */
package app.home.listeners

import app.data.local.AppComponent
import app.data.model.AppUsageItem
import io.reactivex.functions.Consumer

class SinglePackageConsumer2(private val singlePackage: AppUsageItem) : Consumer<Any> {
    override fun accept(it: Any) {
        (it as AppComponent).database.run {
            packageDao().insert(singlePackage)
        }
    }

}
