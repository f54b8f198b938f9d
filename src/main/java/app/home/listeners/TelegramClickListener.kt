/*
 * Opens the app's Telegram channel. If either of two Telegram client packages is installed, it
 * tries the tg resolve link. It falls back to the telegram.me web page when no client is found or
 * that link cannot be opened.
 */
package app.home.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import com.calvetec.messengerpro.ui.home.MainActivity
import messenger.chat.social.messenger.R

class TelegramClickListener(private val activity: MainActivity) : View.OnClickListener {
  override fun onClick(v: View) {
    var installed = false
    try {
      // getPackageInfo throws when the package is absent. The second package is checked only after
      // the first one fails.
      activity.packageManager.getPackageInfo("org.telegram.messenger", 0)
      installed = true
    } catch (e: Exception) {
      try {
        activity.packageManager.getPackageInfo("org.thunderdog.challegram", 0)
        installed = true
      } catch (e1: Exception) {
        installed = false
      }
    }
    if (installed) {
      //This intent will help you to launch if the package is already installed
      try {
        activity.startActivity(
          Intent(
            Intent.ACTION_VIEW,
            Uri.parse("tg://resolve?domain=" + activity.resources.getString(R.string.telegram_channel_id))
          )
        )
      } catch (exception: Exception) {
        // Reached when no activity accepts the tg link. It opens the same channel by web address.
        activity.startActivity(
          Intent(
            Intent.ACTION_VIEW,
            Uri.parse("http://www.telegram.me/" + activity.resources.getString(R.string.telegram_channel_id))
          )
        )
      }
    } else {
      activity.startActivity(
        Intent(
          Intent.ACTION_VIEW,
          Uri.parse("http://www.telegram.me/" + activity.resources.getString(R.string.telegram_channel_id))
        )
      )
    }
  }
}
