/*
 * Reads all stored package items through the AppComponent's DAO and posts them to
 * packagesLiveData. postValue may be called off the main thread.
 */
package app.home.listeners

import app.data.local.AppComponent
import io.reactivex.functions.Consumer

class ViewModelValueConsumer(private val viewModel: HomeViewModel) : Consumer<Any> {

    override fun accept(it: Any) {
        (it as AppComponent).database.run {
            viewModel.packagesLiveData.postValue(packageDao().getAll())
        }
    }

}
