/*
 * Handles the result of a review-info request. On success it launches the in-app review flow on
 * the activity and attaches FeedbackCompleteListener to thank the user when the flow ends. On
 * failure it opens the app's store listing through a view intent, and retries with a second URL
 * form if no app handles the first.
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

class ReviewFlowListener(private val reviewManager: ReviewManager, private val activity: MainActivity) : OnCompleteListener<Any> {

    override fun onComplete(task: Task<Any>) {
        if (task.isSuccessful) {
            // We can get the ReviewInfo object
            val reviewInfo: ReviewInfo = task.result as ReviewInfo
            // The completion listener fires when the flow ends, whether or not the user left a
            // review.
            val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener(FeedbackCompleteListener(activity))
        } else {
            // Review flow unavailable, open the store page instead
            val uri = Uri.parse(
                "${activity.getString(R.string.play_market_id)}${activity.packageName}"
            )
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                activity.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                // Both URLs append activity.packageName to a string resource, so the listing
                // opened follows the running package id.
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("${activity.getString(R.string.play_store_url)}${activity.packageName}")
                    )
                )
            }
        }
    }
}
