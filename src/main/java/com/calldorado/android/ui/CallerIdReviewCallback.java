/*
 * Final step of the write-a-review path. It stores the typed text as the comment on the RatingView
 * held by the rating callback, sends it with the stars chosen earlier through the activity, and
 * shows the thanks message.
 */
package com.calldorado.android.ui;

import sdk.DialogTextHolder;

import com.calldorado.android.ui.Dialogs.ReviewCallback;
import com.calldorado.util.DialogHelper;

    final class CallerIdReviewCallback implements ReviewCallback {
        final CallerIdRatingCallback ratingCallback;

        CallerIdReviewCallback(CallerIdRatingCallback ratingCallback) {
            this.ratingCallback = ratingCallback;
        }

        @Override
        public final void onReviewSubmitted(String str) {
            this.ratingCallback.ratingView.setComment(str);
            // Stars and comment are read from the shared RatingView, so the rating sent matches
            // what onWriteReview stored, already truncated to an int.
            this.ratingCallback.listener.activity.sendRating(this.ratingCallback.ratingView.getRating(), this.ratingCallback.ratingView.getComment());
            CallerIdActivity activity = this.ratingCallback.listener.activity;
            DialogHelper.showMessage(activity, activity.rootView, DialogTextHolder.getInstance(this.ratingCallback.listener.activity).thanksMessage);
        }
    }
