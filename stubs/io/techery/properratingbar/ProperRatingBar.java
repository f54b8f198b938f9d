package io.techery.properratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Stand-in for the ProperRatingBar widget (io.techery:properratingbar, not served): the whole number of stars chosen. */
public class ProperRatingBar extends LinearLayout {
    private int rating;

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getRating() {
        return rating;
    }
}
