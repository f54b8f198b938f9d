package com.calldorado.android.ui.Dialogs;

/**
 * The text written in the review dialog.
 */
public interface ReviewCallback {
    void onReviewSubmitted(String review);
}
