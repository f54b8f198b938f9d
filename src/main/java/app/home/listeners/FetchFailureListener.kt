package app.home.listeners

import com.google.android.gms.tasks.OnFailureListener
import timber.log.Timber

/**
 * A failed remote config fetch leaves the social-apps grid as it is.
 */
object FetchFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Timber.e(e)
    }
}
