/*
 * Handles the submit button of the rating dialog, using the star value that the star listeners
 * stored under RATE_VALUE.
 */
package app.home.listeners

import android.app.Dialog
import android.view.View
import android.widget.Toast
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.ui.home.MainActivity
import com.google.android.play.core.review.ReviewManagerFactory

class RateSubmitClickListener(val activity: MainActivity, val prefs: AppPreferences, val dialog: Dialog) : View.OnClickListener{
    override fun onClick(v: View?) {
        // These two writes run before the value is checked, so they happen even when no rating was
        // chosen.
        activity.showRateDialog = false
        prefs.putBoolean("DISPLAY_RATE_DIALOG", true)
        val value = prefs.getInt("RATE_VALUE", 0)
        // Five stars dismisses the dialog and starts the in-app review flow. Any other positive
        // value dismisses it with a toast, and 0 or less keeps the dialog open.
        if (value == 5) {
            dialog.dismiss()
            val manager = ReviewManagerFactory.create(activity)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener(ReviewFlowCompleteListener(manager, activity))
        } else if(value > 0){
            dialog.dismiss()
            Toast.makeText(activity.applicationContext, "Rated successfully!", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(activity.applicationContext, "Rating not selected", Toast.LENGTH_SHORT).show()
        }
    }

}
