package com.calldorado.android.ui.wic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Slides the call overlay out of the screen sideways (left or right) and tells the callback when
 * it is out.
 */
public final class WicSlideHelper {

    public interface SlideCallback {
        void onSlideFinished();
    }

    private WicSlideHelper() {
    }

    public static void animateSlide(View view, boolean left, SlideCallback callback) {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        view.animate().translationX(left ? -width : width).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        callback.onSlideFinished();
                    }
                }).start();
    }
}
