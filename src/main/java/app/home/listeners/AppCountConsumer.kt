/*
 * Reads the stored package count from the database of the AppComponent it receives and posts it
 * into the view model's appCount.
 */
package app.home.listeners

import app.data.local.AppComponent
import io.reactivex.functions.Consumer

class AppCountConsumer(private val viewModel: HomeViewModel) : Consumer<Any> {

    override fun accept(o: Any) {
        o.let {component ->
            viewModel.appCount.postValue((component as AppComponent).database.packageDao().getCount())
        }
    }
}
