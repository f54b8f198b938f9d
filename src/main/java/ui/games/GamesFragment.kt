/*
 * Shows a grid of games. It loads them from a serialized cache file in internal storage when one
 * exists, and otherwise asks the view model to fetch them. Fetched results come back through
 * GamesFragmentCacheObserver, which rewrites the cache, appends to games and calls
 * refreshGamesList. The adapter is built during dependency injection, so it exists before
 * refreshGamesList runs.
 */
package ui.games

import android.view.View
import com.calvetec.messengerpro.data.model.games.SingleGame
import com.calvetec.messengerpro.di.component.FragmentComponent
import com.calvetec.messengerpro.ui.base.BaseBindingFragment
import java.io.File
import java.io.FileInputStream
import java.io.ObjectInputStream
import java.util.ArrayList
import logging.core.Logger
import messenger.chat.social.messenger.databinding.FragmentGamesBinding

class GamesFragment :
    BaseBindingFragment<GamesViewModel, FragmentGamesBinding>(GamesBindingInflater) {

    lateinit var mGamesGridAdapter: GamesGridAdapter
    var logTag = "GamesActivity"
    /**
     * Shared with the cache observer, which appends fetched games to it.
     */
    var games : ArrayList<SingleGame> = ArrayList()

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        mGamesGridAdapter = GamesGridAdapter(GameClickHandler(fragmentComponent.fragment.requireActivity()))
    }

    override fun observeViewModel() {
        viewModel.gamesLiveData.observe(this, GamesFragmentCacheObserver(this))
    }

    override fun onViewCreated(view: View) {
        if (File("${activity?.filesDir}/cache").exists()) {
            try {
                // readListFromFile returns null when reading fails, so the cast below throws and
                // the catch falls back to a fetch.
                val games = readListFromFile("cache")
                this.games = games as ArrayList<SingleGame>
                refreshGamesList()
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.log(logTag, "File read failed $e")
                viewModel.fetchGames(hashMapOf(Pair("id", "rJ5ZZe3AjSl"), Pair("appendParams", "true")))
            }
        } else {
            viewModel.fetchGames(hashMapOf(Pair("id", "rJ5ZZe3AjSl"), Pair("appendParams", "true")))
        }
    }

    /**
     * Returns null instead of throwing when the file is missing, unreadable or not a list; element
     * types are not checked at runtime.
     */
    private fun readListFromFile(fileName: String): List<SingleGame>? {
        var games: List<SingleGame>? = null
        val context = requireActivity()
        try {
            val streamIn =
                FileInputStream(File(context.filesDir.toString() + "/" + fileName))
            streamIn.use {
                val objectinputstream = ObjectInputStream(streamIn)
                games = objectinputstream.readObject() as List<SingleGame>
                objectinputstream.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.log("Util", "read $e")
        }
        return games
    }

    fun refreshGamesList() {
        // An empty list leaves the grid without an adapter.
        if(!games.isNullOrEmpty()) {
            mGamesGridAdapter.submitList(games)
            binding.contentFreeApps.recyclerView.adapter = mGamesGridAdapter
        }
    }

}
