package app.ads

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Shared no-op listener for callers that require a completion callback.
 */
object TaskCompleteListener : OnCompleteListener<Any> {
    override fun onComplete(task: Task<Any>) {
        // Nothing to do once the task completes.
    }
}
