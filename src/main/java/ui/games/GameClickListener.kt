/*
 * Handles a tap on one game tile. It logs a gamesClick analytics event with the game name, then
 * hands the game to the adapter's onGameClick callback.
 */
package ui.games

import android.os.Bundle
import android.view.View
import com.calvetec.messengerpro.data.model.games.SingleGame
import com.calvetec.messengerpro.utils.AnalyticsHolder
import messenger.chat.social.messenger.BuildConfig

class GameClickListener(val singleGame: SingleGame, val adapter: GamesGridAdapter) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val gameParams: Bundle = Bundle()
        // Each known flavor writes the name under its own parameter key; any unlisted flavor falls
        // into the last branch.
        if (BuildConfig.FLAVOR.equals("mpro")) {
            gameParams.putString("clickedOn_messengerGo", singleGame.names?.name)
        } else if (BuildConfig.FLAVOR.equals("messengertalk")) {
            gameParams.putString("clickedOn_messengerTalk", singleGame.names?.name)
        } else if (BuildConfig.FLAVOR.equals("messengerpro")) {
            gameParams.putString("clickedOn_messengerPro", singleGame.names?.name)
        } else {
            gameParams.putString("clickedOn_smartSocial", singleGame.names?.name)
        }
        // The event is skipped when analytics is not set up, but the callback below still runs.
        if (null != AnalyticsHolder.context && null != AnalyticsHolder.firebaseAnalytics) {
            AnalyticsHolder.firebaseAnalytics?.logEvent(
                "gamesClick",
                gameParams
            )
        }

        adapter.onGameClick.invoke(singleGame)
    }

}
