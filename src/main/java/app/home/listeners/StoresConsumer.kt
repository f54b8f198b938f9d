/*
 * Posts a received Stores value to the view model's stores; a null value posts nothing.
 */
package app.home.listeners

import messenger.chat.social.messenger.Models2.Stores
import io.reactivex.functions.Consumer

class StoresConsumer(private val viewModel: HomeViewModel) : Consumer<Any> {

    override fun accept(o: Any?) {
        (o as Stores?)?.let {
            viewModel.stores.postValue(it)
        }
    }
}
