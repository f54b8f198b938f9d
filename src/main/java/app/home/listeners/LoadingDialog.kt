/*
 * A dialog showing only a spinner; it cannot be cancelled by the user, so callers must dismiss it
 * themselves.
 */
package app.home.listeners

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/**
 * A plain progress dialog.
 */
class LoadingDialog(activity: Activity) : Dialog(activity) {
    init {
        setContentView(ProgressBar(activity))
        setCancelable(false)
    }
}
