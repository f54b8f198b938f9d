/*
 * Continues the review once the review info request finishes. On success it launches the review
 * flow with that info and attaches FeedbackToastListener to its result. On failure it opens the
 * app's store page.
 */
package app.home.listeners

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.calvetec.messengerpro.ui.home.MainActivity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import messenger.chat.social.messenger.R

class ReviewFlowCompleteListener(
  private val reviewManager: ReviewManager,
  private val activity: MainActivity
) :
  OnCompleteListener<ReviewInfo> {
  override fun onComplete(task: Task<ReviewInfo>) {
    if (task.isSuccessful) {
      val reviewInfo = task.result
      // The ReviewInfo must come from this same manager's requestReviewFlow.
      val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
      flow.addOnCompleteListener(FeedbackToastListener(activity))
    } else {
      // The link is the play_market_id string with this app's package name appended. The resource
      // must end where the package id goes.
      val uri =
        Uri.parse(activity.getString(R.string.play_market_id) + activity.packageName)
      val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
      try {
        activity.startActivity(myAppLinkToMarket)
      } catch (e: ActivityNotFoundException) {
        // Used when no app handles the market link. It builds the same page from play_store_url
        // plus the package name.
        activity.startActivity(
          Intent(
            Intent.ACTION_VIEW,
            Uri.parse(activity.getString(R.string.play_store_url) + activity.packageName)
          )
        )
      }
    }
  }
}
