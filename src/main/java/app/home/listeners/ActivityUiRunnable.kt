/*
 * Posts a new ActivityTaskRunnable for the activity onto that activity's UI thread.
 */
package app.home.listeners

import com.calvetec.messengerpro.ui.home.MainActivity

class ActivityUiRunnable(private val activity: MainActivity) : Runnable {

    override fun run() {
        activity.runOnUiThread(ActivityTaskRunnable(activity))
    }
}
