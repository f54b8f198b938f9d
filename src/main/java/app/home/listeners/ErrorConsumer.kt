/*
 * Passes each RxJava error to the view model's handleError, cast to Throwable.
 */
package app.home.listeners

import io.reactivex.functions.Consumer

class ErrorConsumer(private val viewModel: HomeViewModel) : Consumer<Any> {

    override fun accept(t: Any) {
        viewModel.handleError(t as Throwable)
    }

}
