/*
 * Handles the rating dialog's button. Any rating other than exactly 5.0 only shows a toast. A
 * rating of 5.0 requests in-app review info and passes the result to ReviewFlowCompleteListener.
 */
package app.home.listeners

import android.content.DialogInterface
import android.view.View
import android.widget.RatingBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.calvetec.messengerpro.ui.home.MainActivity
import com.google.android.play.core.review.ReviewManagerFactory
import messenger.chat.social.messenger.R

class RatingDialogClickListener(private val activity: MainActivity) :
  DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    // The cast assumes an AppCompat AlertDialog. If the ratingVal view is absent, the click does
    // nothing.
    val view: View? = (dialog as AlertDialog).findViewById(R.id.ratingVal)
    if (view != null) {
      val ratingVal: RatingBar = view as RatingBar
      // This is an exact float compare, so 4.5 gets the toast and 5.0 starts the review request.
      if (ratingVal.getRating() != 5.0f) {
        Toast.makeText(activity, "Rated successfully!", Toast.LENGTH_SHORT).show()
      } else {
        val reviewManager = ReviewManagerFactory.create(activity)
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener(ReviewFlowCompleteListener(reviewManager, activity))
      }
    }
  }
}
