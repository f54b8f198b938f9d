/*
 * Wraps one platform ObjectAnimator and passes its start, end and cancel events on to this
 * package's AnimatorListener, handing over the wrapper instead of the platform animator. A caller
 * builds one with ofFloat, sets the duration and listeners, and then calls start.
 */
package com.calldorado.android.ui.wic.animation;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Animates one float property of an object (such as a view's "alpha"), on the platform's
 * ObjectAnimator.
 */
public class PropertyAnimator extends Animator {
    private final ObjectAnimator animator;
    /**
     * Listeners are called in the order they were added; one added twice is called twice.
     */
    private final List<AnimatorListener> listeners = new ArrayList<>();

    private PropertyAnimator(ObjectAnimator animator) {
        this.animator = animator;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                // The loop runs over a copy, so a listener may add listeners during the callback
                // without a ConcurrentModificationException.
                for (AnimatorListener l : new ArrayList<>(listeners)) {
                    l.onAnimationStart(PropertyAnimator.this);
                }
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                for (AnimatorListener l : new ArrayList<>(listeners)) {
                    l.onAnimationEnd(PropertyAnimator.this);
                }
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                for (AnimatorListener l : new ArrayList<>(listeners)) {
                    l.onAnimationCancel(PropertyAnimator.this);
                }
            }
        });
    }

    public static PropertyAnimator ofFloat(Object target, String propertyName, float... values) {
        // The values work as in ObjectAnimator: one value animates from the property's current
        // value to it, and two or more are passed through in order.
        return new PropertyAnimator(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    public void addListener(AnimatorListener listener) {
        listeners.add(listener);
    }

    public PropertyAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void start() {
        animator.start();
    }
}
