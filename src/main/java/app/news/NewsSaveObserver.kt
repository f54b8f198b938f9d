/*
 * Saves each Posts value as Gson JSON to a private file named "news" plus the country code. It
 * then stores the stories on NewsActivity, using an empty list when count is zero, and refreshes
 * that activity's news fragment.
 */
package app.news

import androidx.lifecycle.Observer
import messenger.chat.social.messenger.Models2.Post
import messenger.chat.social.messenger.Models2.Posts
import com.calvetec.messengerpro.ui.topstories.NewsActivity
import com.google.gson.Gson
import java.io.FileOutputStream

class NewsSaveObserver(val activity: NewsActivity) : Observer<Any> {
    override fun onChanged(user: Any?) {
        val _map = user as Posts
        // 0 equals Context.MODE_PRIVATE, so each write replaces the file.
        val MODE_PRIVATE = 0
        try {
            val outputStream: FileOutputStream?
            outputStream = activity.openFileOutput("news" + activity.appConfig?.getString("COUNTRY_CODE"), MODE_PRIVATE)
            outputStream.use { it.write(Gson().toJson(_map).toByteArray()) }
            activity.posts = if (_map.count > 0) {
                _map.posts
            } else {
                ArrayList<Post>()
            }
            activity.mNewsFragment.populateFeed(activity.posts)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
