/*
 * Holds the games list for a screen across configuration changes. fetchGames runs the request on
 * an RxJava io thread and keeps the subscription in disposables, which onCleared empties so a
 * pending request stops when the model goes away.
 */
package ui.games

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calvetec.messengerpro.data.model.games.GamesResult
import com.calvetec.messengerpro.data.remote.ApiService
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.core.Logger

/** Fetches the games list from the games server; the result is posted to gamesLiveData. */
class GamesViewModel(application: Application) : AndroidViewModel(application) {

    val gamesResult = MutableLiveData<GamesResult>()
    val gamesLiveData: LiveData<GamesResult> = gamesResult
    private val disposables = CompositeDisposable()

    fun fetchGames(options: Map<String, String>) {
        // Each call adds a new request and leaves earlier ones live, so their results may arrive
        // in any order; with no observeOn, the callbacks run on the io thread.
        disposables.add(
            ApiService.create(getApplication()).fetchGames(options).subscribeOn(Schedulers.io())
                .subscribe(GamesViewModelObserver(this), GamesErrorConsumer(this))
        )
    }

    fun handleError(throwable: Throwable) {
        Logger.log("GamesViewModel", "games fetch failed $throwable")
    }

    override fun onCleared() {
        disposables.clear()
    }
}
