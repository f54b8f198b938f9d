package app.home.listeners

import com.calvetec.messengerpro.ui.home.MainActivity

/**
 * May run on any thread; it posts ActivityTaskRunnable to the activity's UI thread.
 */
class ActivityUpdateRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.runOnUiThread(ActivityTaskRunnable(activity))
    }
}
