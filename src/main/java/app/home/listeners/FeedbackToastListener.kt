/*
 * Shows the same short thank-you toast as FeedbackCompleteListener whenever the attached task
 * completes, without reading the task's result or success state.
 */
package app.home.listeners

import android.widget.Toast
import com.calvetec.messengerpro.ui.home.MainActivity
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task

class FeedbackToastListener(private val activity: MainActivity) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        Toast.makeText(
            activity,
            "Thanks for giving your feedback! :)",
            Toast.LENGTH_SHORT
        ).show()
    }
}
