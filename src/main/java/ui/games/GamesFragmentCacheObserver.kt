/*
 * Does the same cache-then-display step as the activity observer, but for GamesFragment. Each
 * non-null GamesResult is serialized to the file named cache in the activity's storage, then
 * appended to the fragment's list and shown.
 */
package ui.games

import androidx.lifecycle.Observer
import com.calvetec.messengerpro.data.model.games.GamesResult
import com.calvetec.messengerpro.data.model.games.SingleGame
import java.io.File
import java.io.FileOutputStream
import java.io.ObjectOutputStream
import logging.core.Logger

class GamesFragmentCacheObserver(val fragment: GamesFragment) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        if(it != null) {
            it as GamesResult
            val games: java.util.ArrayList<SingleGame> = it.games
            // This name must match the one GamesFragment checks and reads at start-up.
            val fileName = "cache"
            val context = fragment.requireActivity()
            val cacheFile = File(context.filesDir.toString() + "/" + fileName)
            try {
                FileOutputStream(cacheFile).use { outputStream ->
                    ObjectOutputStream(outputStream).use { oos ->
                        oos.writeObject(games)
                    }
                }
            } catch (e: Exception) {
                // Deleting a half-written file keeps the next start from deserializing it; the
                // list still updates.
                cacheFile.delete()
                e.printStackTrace()
                Logger.log("Util", "write $e")
            }

            fragment.games.addAll(games)
            fragment.refreshGamesList()
        }
    }
}
