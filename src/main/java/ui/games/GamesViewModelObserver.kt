/*
 * Posts each non-null emission to the view model's gamesResult live data, which works from
 * background threads.
 */
package ui.games

import com.calvetec.messengerpro.data.model.games.GamesResult
import io.reactivex.functions.Consumer

class GamesViewModelObserver(val viewModel: GamesViewModel) : Consumer<Any?> {

    override fun accept(t: Any?) {
        if (t != null) {
            viewModel.gamesResult.postValue(t as GamesResult)
        }
    }
}
