package app.news

import androidx.lifecycle.Observer
import com.calvetec.messengerpro.data.model.posts.Post
import com.calvetec.messengerpro.data.model.posts.Posts
import com.calvetec.messengerpro.ui.topstories.NewsActivity
import java.io.FileOutputStream

class NewsSaveObserver(val activity: NewsActivity) : Observer<Any> {
    override fun onChanged(user: Any?) {
        // The observed value must be a Posts. The cast sits outside the try, so any other type
        // throws out of onChanged.
        val _map = user as Posts
        val MODE_PRIVATE = 0
        try {
            val outputStream: FileOutputStream?
            outputStream = activity.openFileOutput("news" + activity.appConfig?.cacheSuffix, MODE_PRIVATE)
            outputStream.write(_map.toString().toByteArray())
            outputStream.close()
            // If the write throws, posts and the feed are left unchanged.
            activity.posts = if (_map.count > 0) {
                _map.posts
            } else {
                ArrayList<Post>()
            }
            activity.newsFragment.populateFeed(activity.posts)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
