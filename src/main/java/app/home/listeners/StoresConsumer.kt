package app.home.listeners

import com.calvetec.messengerpro.data.model.shoppingapps.Stores
import io.reactivex.functions.Consumer

class StoresConsumer(private val viewModel: HomeViewModel) : Consumer<Any> {

    override fun accept(o: Any?) {
        (o as Stores?)?.let {
            viewModel.stores.postValue(it)
        }
    }
}
