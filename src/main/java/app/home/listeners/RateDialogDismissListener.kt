/*
 * Handles a click on a rate-dialog control by updating one stored preference and one MainActivity
 * field; the clicked view itself is not read.
 */
package app.home.listeners

import android.view.View
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.ui.home.MainActivity

/**
 * Dismissing stores DISPLAY_RATE_DIALOG as true and clears the activity's showRateDialog.
 */
class RateDialogDismissListener(private val prefs: AppPreferences, private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        with(prefs) {
            putBoolean("DISPLAY_RATE_DIALOG", true)
            activity.showRateDialog = false
        }
    }
}
