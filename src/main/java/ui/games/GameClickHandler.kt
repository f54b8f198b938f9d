package ui.games

import android.app.Activity
import android.content.Intent
import com.calvetec.messengerpro.data.model.games.SingleGame
import messenger.chat.social.messenger.Activities.WebviewApps as WebViewActivity

/** Opens a game's page in the in-app browser, full screen and without a banner. */
class GameClickHandler(private val activity: Activity) : (SingleGame) -> Unit {
    override fun invoke(game: SingleGame) {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("bannerAdEnabled", false)
        intent.putExtra("url", game.url)
        intent.putExtra("name", game.names?.name)
        intent.putExtra("hideNavigation", true)
        activity.startActivity(intent)
    }
}
