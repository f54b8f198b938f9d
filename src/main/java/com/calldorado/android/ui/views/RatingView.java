package com.calldorado.android.ui.views;

/**
 * The rating (stars) and review text that the user gives in the rating dialogs.
 */
public class RatingView {
    private int rating;
    private String comment = "";

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
