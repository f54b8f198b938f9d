/*
 * Forwards stream errors to the view model; a value that is not a Throwable fails the cast.
 */
package ui.games

import io.reactivex.functions.Consumer

class GamesErrorConsumer(val viewModel: GamesViewModel) : Consumer<Any?> {

    override fun accept(t: Any?) {
        viewModel.handleError(t as Throwable)
    }
}
