package com.calldorado.android.ui.Dialogs;

/**
 * Choice made in the rating dialog: the stars submitted, or the rating left for later.
 */
public interface RatingCallback {
    void onRatingSubmitted(float score);

    default void onRatingPostponed(float score) {
    }

    /** The user asked to add a written review to the stars. */
    void onWriteReview(float score);
}
