package com.calldorado.android.ui.wic.animation;

import android.view.View;

/**
 * Sets a view's animated properties. A proxy was needed only before API 11, which the SDK no
 * longer runs on, so the view itself is used.
 */
public final class ViewAnimator {
    public static final boolean needsProxy = false;

    private final View view;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator wrap(View view) {
        return new ViewAnimator(view);
    }

    public float getTranslationX() {
        return view.getTranslationX();
    }

    public void setTranslationX(float translationX) {
        view.setTranslationX(translationX);
    }

    public void setAlpha(float alpha) {
        view.setAlpha(alpha);
    }
}
