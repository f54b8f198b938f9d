/*
 * Holds a float score from 0 to 5 and shows it with five ImageViews built by setupStars. setScore
 * rounds the value, redraws the stars and reports the result to the callback, and touches are
 * turned into scores by horizontal position.
 */
package com.calldorado.android.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars; touching a star sets the score to it (whole or half stars).
 */
public class CustomRatingBar extends LinearLayout {

    public interface IRatingBarCallbacks {
        void scoreChanged(float newScore);
    }

    private static final int MAX_STARS = 5;

    private Drawable starOn, starOff;
    private int starPadding;
    private boolean halfStars = true;
    private float score;
    private IRatingBarCallbacks callbacks;

    public CustomRatingBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setStarOnResource(Drawable starOn) {
        this.starOn = starOn;
    }

    public void setStarOffResource(Drawable starOff) {
        this.starOff = starOff;
    }

    /**
     * Padding is applied only when setupStars builds the stars, so set it before that call.
     */
    public void setStarPadding(int starPadding) {
        this.starPadding = starPadding;
    }

    public void setHalfStars(boolean halfStars) {
        this.halfStars = halfStars;
    }

    public void setOnScoreChanged(IRatingBarCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Builds the star views; call after the drawables are set. */
    public void setupStars() {
        removeAllViews();
        for (int i = 0; i < MAX_STARS; i++) {
            ImageView star = new ImageView(getContext());
            star.setPadding(starPadding, 0, starPadding, 0);
            addView(star);
        }
        refreshStars();
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        score = Math.max(0, Math.min(MAX_STARS, score));
        // With half stars, 2.3 becomes round(4.6)/2 = 2.5; without them it rounds to 2.
        this.score = halfStars ? Math.round(score * 2) / 2f : Math.round(score);
        refreshStars();
        // The callback fires on every call, even when the score did not change.
        if (callbacks != null) {
            callbacks.scoreChanged(this.score);
        }
    }

    private void refreshStars() {
        // A fractional score lights the next star too: 2.5 gives ceil 3, so stars 0 to 2 use
        // starOn.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i < Math.ceil(score) ? starOn : starOff);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) {
            return false;
        }
        float starWidth = getWidth() / (float) MAX_STARS;
        float touched = event.getX() / starWidth;
        // For width 500 and x 230, touched is 2.3: half stars give 2.5, whole stars give
        // floor(2.3)+1 = 3. Returning true keeps move events coming, so dragging updates the
        // score.
        setScore(halfStars ? touched : (float) Math.floor(touched) + 1);
        return true;
    }
}
