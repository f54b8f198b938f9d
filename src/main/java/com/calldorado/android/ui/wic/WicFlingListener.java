/*
 * Recognizes a mostly horizontal fling on the call window and, except for a leftward fling on an A
 * type layout, runs WicSlideHelper's slide in that direction and then calls the FlingCallback. The
 * distance and speed limits are fixed in dp and converted to pixels once, at construction.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.calldorado.android.Logger;

public class WicFlingListener extends GestureDetector.SimpleOnGestureListener {
    private static final String logTag = "dx";

    /**
     * With a null context all three limits are 0, so any horizontal movement with some speed
     * passes.
     */
    private int maxVerticalDistance;
    private int minHorizontalDistance;
    private int minVelocity;

    private WICLayoutType layoutType;
    private FlingCallback callback;

    public WicFlingListener(Context context, WICLayoutType layoutType, FlingCallback callback) {
        this.layoutType = layoutType;
        this.callback = callback;
        if (context != null) {
            // At density 2 this gives a 500 px vertical limit, a 240 px horizontal minimum and a
            // speed floor of 300.
            maxVerticalDistance = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, context.getResources().getDisplayMetrics()));
        } else {
            maxVerticalDistance = 0;
        }
        if (context != null) {
            minHorizontalDistance = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, context.getResources().getDisplayMetrics()));
        } else {
            minHorizontalDistance = 0;
        }
        if (context != null) {
            minVelocity = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, context.getResources().getDisplayMetrics()));
        } else {
            minVelocity = 0;
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            // Vertical travel above the limit disqualifies the fling in either direction.
            if (Math.abs(e1.getY() - e2.getY()) > maxVerticalDistance) {
                return false;
            }

            // right to left swipe
            if (e1.getX() - e2.getX() > minHorizontalDistance
                    && Math.abs(velocityX) > minVelocity) {
                Logger.error(logTag, "WIC SCREEN fling left");

                // swiping left is not allowed for the A type
                if (layoutType instanceof WICLayoutA) {
                    return false;
                }

                // true selects the leftward slide; the callback runs only once the animation
                // reports it has finished, and a null callback is skipped.
                WicSlideHelper.animateSlide(layoutType, true, new WicSlideHelper.SlideCallback() {
                    @Override
                    public final void onSlideFinished() {
                        if (callback != null) {
                            callback.onSlideComplete();
                        }
                    }
                });
                return true;
            } else if (e2.getX() - e1.getX() > minHorizontalDistance
                    && Math.abs(velocityX) > minVelocity) {
                Logger.error(logTag, "WIC SCREEN fling right");

                WicSlideHelper.animateSlide(layoutType, false, new WicSlideHelper.SlideCallback() {
                    @Override
                    public final void onSlideFinished() {
                        if (callback != null) {
                            callback.onSlideComplete();
                        }
                    }
                });

                return true;
            }
        }
        catch(Exception e){

        }
            // Reached when neither direction meets its limits or an exception was swallowed above.
            return false;
    }

    public interface FlingCallback {
        void onSlideComplete();
    }
}
