/*
 * Handles both outcomes of the rating dialog. Submitting sends the stars at once with an empty
 * comment, shows thanks and reports an event for the current mode. Choosing to write a review
 * stores the stars in the shared RatingView and opens the review dialog, whose callback sends the
 * rating later.
 */
package com.calldorado.android.ui;

import sdk.DialogTextHolder;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.android.ui.Dialogs.RatingCallback;
import com.calldorado.android.ui.views.RatingView;
import com.calldorado.util.DialogHelper;

    final class CallerIdRatingCallback implements RatingCallback {
        final CallerIdCardClickListener listener;
        final RatingView ratingView;

        CallerIdRatingCallback(CallerIdCardClickListener listener, RatingView ratingView) {
            this.listener = listener;
            this.ratingView = ratingView;
        }

        @Override
        public final void onRatingSubmitted(float f) {
            // The float is cast to int, which truncates: 3.5 stars is stored and sent as 3.
            this.ratingView.setRating((int) f);
            // The value sent is read back through getRating, so it is whatever the RatingView
            // holds after setRating.
            this.listener.activity.sendRating(this.ratingView.getRating(), "");
            CallerIdActivity activity = this.listener.activity;
            DialogHelper.showMessage(activity, activity.rootView, DialogTextHolder.getInstance(this.listener.activity).thanksMessage);
            if (this.listener.activity.isSearch) {
                StatsReceiver.reportSimpleEvent(this.listener.activity, "search_click_rate_submit");
            } else {
                StatsReceiver.reportSimpleEvent(this.listener.activity, "aftercall_click_rate_submit");
            }
        }

        @Override
        public final void onWriteReview(float f) {
            // Only stores the stars here. Nothing is sent until the review dialog is submitted
            // through CallerIdReviewCallback, which reads this same RatingView.
            this.ratingView.setRating((int) f);
            CallerIdActivity callerIdActivity = this.listener.activity;
            DialogHandler.showRateReviewDialog(callerIdActivity, callerIdActivity.isSearch, new CallerIdReviewCallback(this));
            // As on the first rating click, only search mode reports this step.
            if (this.listener.activity.isSearch) {
                StatsReceiver.reportSimpleEvent(this.listener.activity, "search_click_rate_write_review");
            }
        }
    }
