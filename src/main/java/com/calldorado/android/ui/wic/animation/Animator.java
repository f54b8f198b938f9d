package com.calldorado.android.ui.wic.animation;

/**
 * An animation that listeners can follow from start to end.
 */
public abstract class Animator {

    public interface AnimatorListener {
        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationCancel(Animator animation);
    }
}
