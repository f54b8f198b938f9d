/*
 * Observes games results for the games activity. Each non-null result is serialized to a cache
 * file in internal storage, then appended to the activity's list and shown.
 */
package ui.games

import androidx.lifecycle.Observer
import com.calvetec.messengerpro.data.model.games.GamesResult
import com.calvetec.messengerpro.data.model.games.SingleGame
import java.io.File
import java.io.FileOutputStream
import java.io.ObjectOutputStream
import java.util.ArrayList
import logging.core.Logger
import com.calvetec.messengerpro.ui.games.GamesActivity
import messenger.chat.social.messenger.R

class GamesCacheObserver(val activity: GamesActivity) : Observer<Any?> {

    override fun onChanged(gamesResult: Any?) {
        if (gamesResult != null) {
            // Any other non-null type throws ClassCastException here.
            gamesResult as GamesResult
            val games: ArrayList<SingleGame> = gamesResult.games
            val fileName = activity.getString(R.string.cache)
            val cacheFile = File(activity.filesDir.toString() + "/" + fileName)
            try {
                FileOutputStream(cacheFile).use { outputStream ->
                    ObjectOutputStream(outputStream).use { oos ->
                        oos.writeObject(games)
                    }
                }
            } catch (e: Exception) {
                // A failed write deletes the partial file so no half-written cache is left behind;
                // the games are still added and shown afterwards.
                cacheFile.delete()
                e.printStackTrace()
                Logger.log("Util", "write $e")
            }

            activity.games.addAll(games)
            activity.showGames()
        }
    }
}
