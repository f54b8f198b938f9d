/*
 * Turns touch events on the floating call window into vertical drags, sideways slides, taps and
 * flings, and saves where the window ends up. onTouch passes every event to a GestureDetector,
 * whose fling handler only reports dismiss stats, and then handles the event itself. DOWN records
 * start positions, MOVE clamps lp.y between a top and a bottom limit and slides the layout
 * sideways, and UP picks between toggling an A type layout, a horizontal swipe-out and saving the
 * vertical position. The flags outOfBounds, swipeHandled, draggedToTop and draggedToBottom carry
 * state from MOVE to UP and from one gesture to the next. Positions go to the client config, in a
 * separate slot when the keyguard is up on API 23 or later.
 */
package com.calldorado.android.ui.wic;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.ui.wic.animation.ViewAnimator;
import com.calldorado.util.CalldoradoUtils;

public class WicDragListener implements View.OnTouchListener {

    private static final String logTag = "XeD";

    private final GestureDetector gestureDetector;
    private WindowManager.LayoutParams lp;
    private Window window;
    private WICLayoutType wicLayout;
    private Context context;
    /**
     * While true, MOVE leaves lp.y alone. It starts false, is set by UP and by any MOVE whose raw
     * Y leaves the band, and is cleared by the next in-band MOVE.
     */
    private boolean outOfBounds = false;
    // once set, the WIC is no longer dragged horizontally
    private boolean swipeHandled = false;

    /**
     * Window position and raw screen touch point captured on ACTION_DOWN; MOVE adds the raw-touch
     * delta to these window values.
     */
    private int initialWindowY;
    private float initialTouchY;
    private int initialWindowX;
    private float initialTouchX;

    /**
     * Margin in pixels used for the top and bottom limits; the constructor converts 0 dip, so it
     * is 0 in both branches.
     */
    private int threshold;
    /**
     * Read once in the constructor and used by both the MOVE clamp and the UP snap positions.
     */
    private int displayHeight;
    private int displayWidth;
    /**
     * Whether an A type layout is shown minimized; seeded from the client config here and written
     * back on every toggle.
     */
    private boolean minimized;
    private RelativeLayout layout;
    /**
     * Set by MOVE from the layout's on-screen position; UP snaps to the matching limit, checking
     * draggedToTop first.
     */
    private boolean draggedToTop = false;
    private boolean draggedToBottom = false;

    /**
     * Makes the move event report at most once per listener instance, since nothing resets it.
     */
    private boolean moveStatsSent = false;

    public WicDragListener(Context context, Window window, WindowManager.LayoutParams lp, RelativeLayout layout, WICLayoutType wicLayout) {
        gestureDetector = new GestureDetector(context, new WicGestureListener());
        this.context = context;
        this.window = window;
        this.lp = lp;
        this.layout = layout;
        this.wicLayout = wicLayout;

        if (context != null) {
            threshold = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics()));
        } else {
            threshold = 0;
        }

        Display display = window.getWindowManager().getDefaultDisplay();
        displayHeight = display.getHeight();
        displayWidth = display.getWidth();
        minimized = CalldoradoApplication.getInstance(context).getClientConfig().isWicMinimized();

    }

    /**
     * used in the case where user clicks the A type WIC. In that the WIC gets minimized
     * or expanded.
     */
    private void toggleMinimized() {
        // Other layouts are left unchanged. The new state is persisted, so a later listener starts
        // from it, then animated, then reported as its own stats event.
        if (wicLayout instanceof WICLayoutA) {
            minimized = !minimized;
            CalldoradoApplication.getInstance(context.getApplicationContext()).getClientConfig().setWicMinimized(minimized);

            if (wicLayout instanceof WICLayoutA) {
                ((WICLayoutA) wicLayout).animateMinimized(minimized);
                Logger.debug(logTag, "animate the view");
            }

            if (minimized) {
                Logger.debug(logTag, "wicMinimized = true");
                StatsReceiver.reportWicEvent(context, "wic_a_minimized");
            } else {
                Logger.debug(logTag, "wicMinimized = false");
                // a customized A-type WIC gets its own stats event
                if (wicLayout instanceof WICLayoutA && ((WICLayoutA) wicLayout).isCustomized()) {
                    StatsReceiver.reportWicEvent(context, "wic_a_customized");
                } else {
                    StatsReceiver.reportWicEvent(context, "wic_a_expanded");
                }
            }

            // The second assignment replaces the first, so gravity ends as RIGHT alone before x is
            // set to 5 px and the window is updated.
            lp.gravity = Gravity.TOP;
            lp.gravity = Gravity.RIGHT;
            lp.x = 5;
            window.setAttributes(lp);
        }
    }


    /**
     * Called from WicGestureListener.onFling on an upward fling; onDragReset is an empty hook that
     * a subclass can override.
     */
    public final void onSwipeTop() {
        Logger.debug(logTag, "onSwipeTop");
        onDragReset();
        reportDismiss();
    }

    public final void onSwipeRight() {
        reportDismiss();
    }

    public void onSwipeLeft() {
        reportDismiss();
    }

    public final void onSwipeBottom() {
        onDragReset();
        Logger.debug(logTag, "onSwipeBottom");
        reportDismiss();
    }

    /**
     * report WIC dismiss due to swipe to stats
     */
    private void reportDismiss() {

        // The event name depends on layout type and state: minimized, customized or expanded for
        // an A layout, one shared name otherwise.
        if (wicLayout instanceof WICLayoutA) {
            if (minimized) {
                StatsReceiver.reportWicEvent(context, "wic_a_minimized_dismiss");
            } else if (wicLayout instanceof WICLayoutA && ((WICLayoutA) wicLayout).isCustomized()) {
                StatsReceiver.reportWicEvent(context, "wic_a_customized_dismiss");
            } else {
                StatsReceiver.reportWicEvent(context, "wic_a_expanded_dismiss");

            }
        } else {
            StatsReceiver.reportWicEvent(context, "wic_dismiss");
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector sees each event first, so a fling can report a dismiss on the same UP that
        // the switch below then handles.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialWindowY = lp.y;
                initialTouchY = event.getRawY();
                initialWindowX = lp.x;
                initialTouchX = event.getRawX();

                if (wicLayout instanceof WICLayoutA) {
                    ((WICLayoutA) wicLayout).onTouchPressed();
                }

                // Returning true for DOWN is what makes the view deliver the MOVE and UP events
                // that follow.
                return true;
            case MotionEvent.ACTION_UP:

                if (wicLayout instanceof WICLayoutA) {
                    ((WICLayoutA) wicLayout).onTouchReleased();
                }
                String translate;
                // ViewAnimator.needsProxy picks whether translation is read and written through
                // the wrapper or on the view itself; every translation access below follows the
                // same choice.
                if (ViewAnimator.needsProxy) {
                    translate = String.valueOf(ViewAnimator.wrap(wicLayout).getTranslationX());
                } else {
                    translate = String.valueOf(wicLayout.getTranslationX());
                }
                // A negative translation prints with a leading minus, so low means the layout was
                // slid left.
                boolean low = String.valueOf(translate).contains("-");
                // we want to expand a minimized A type WIC
                if (wicLayout instanceof WICLayoutA
                        && minimized
                        && (ViewAnimator.needsProxy ? (Math.abs(ViewAnimator.wrap(wicLayout).getTranslationX()) > wicLayout.getWidth() / 3) : (Math.abs(wicLayout.getTranslationX()) > wicLayout.getWidth() / 3))) {
                    // A minimized A layout expands only when slid left by more than a third of its
                    // width, for example more than 100 px for a 300 px wide layout; a rightward
                    // slide that size does nothing. Both A branches skip the position save and go
                    // straight to the release handling below.
                    if (low)
                        toggleMinimized();

                } // we want to minimize an expanded A type WIC
                else if (wicLayout instanceof WICLayoutA
                        && !minimized
                        && (ViewAnimator.needsProxy ? (Math.abs(ViewAnimator.wrap(wicLayout).getTranslationX()) > wicLayout.getWidth() / 6) : (Math.abs(wicLayout.getTranslationX()) > wicLayout.getWidth() / 6))) {
                    // An expanded A layout minimizes when slid right by more than a sixth of its
                    // width, 50 px for a 300 px wide layout; a larger leftward slide does nothing
                    // here.
                    if (!low)
                        toggleMinimized();

                } else {
                    // Any other layout, or an A layout slid less than those limits, counts as
                    // swiped out when slid past half the display width (540 px on a 1080 px
                    // display) while the finger moved less than 150 dp vertically (300 px at
                    // density 2). That returns early, with no position saved. With a null context
                    // the limit is 0, so this early return never happens.
                    if (ViewAnimator.needsProxy ? (Math.abs(ViewAnimator.wrap(wicLayout).getTranslationX()) > displayWidth / 2) : (Math.abs(wicLayout.getTranslationX()) > displayWidth / 2)) {

                        int yDistance = Math.abs((int) event.getRawY() - (int) initialTouchY);
                        int maxDistanceNormal = 0;
                        if (context != null) {
                            // normal swipe to horizontal
                            maxDistanceNormal = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, context.getResources().getDisplayMetrics()));
                        }
                        if (yDistance < maxDistanceNormal) {
                            CalldoradoApplication.getInstance(context).getClientConfig().onWicTouchReleased();
                            swipeHandled = true;
                            outOfBounds = true;
                            return true;
                        }

                    }

                    // Locked on API 23 or later selects the locked-position slot, the same rule
                    // savePosition uses, so old and new values come from one slot.
                    boolean screenLocked = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
                    ClientConfig config = CalldoradoApplication.getInstance(context.getApplicationContext()).getClientConfig();
                    Logger.debug(logTag, "isPhoneLocked " + screenLocked);

                    int oldPosition;
                    if (screenLocked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        oldPosition = config.getWicLockedPosition();
                    } else {
                        oldPosition = config.getWicPosition();
                    }

                    Logger.debug(logTag, "WIC SCREEN oldLocation " + oldPosition);

                    int newPosition = 0;

                    // Snapping uses the same limits MOVE clamps lp.y to. Example: display height
                    // 1920, status bar 48, layout height 200 and threshold 0 give a top of
                    // -960+48+100 = -812 and a bottom of 960-100 = 860.
                    if (draggedToTop) {
                        // save top
                        newPosition = threshold - displayHeight / 2 + CalldoradoUtils.getStatusBarHeight(context) + wicLayout.getHeight() / 2;
                        savePosition(newPosition);
                        Logger.debug(logTag, "WIC SCREEN save top position at " + newPosition);
                    } else if (draggedToBottom) {
                        // save bottom
                        newPosition = displayHeight / 2 - threshold - wicLayout.getHeight() / 2;
                        savePosition(newPosition);
                        Logger.debug(logTag, "WIC SCREEN save bottom position at " + newPosition);
                    } else {
                        // middle
                        try {
                            // Neither flag set, so the value MOVE left in lp.y is saved as is.
                            newPosition = lp.y;
                            savePosition(newPosition);
                            Logger.debug(logTag, "WIC SCREEN current X POSITION " + lp.x);
                            Logger.debug(logTag, "WIC SCREEN current position at " + newPosition);
                        } catch (IllegalArgumentException x) {
                            Logger.error(logTag, "windowManager IllegalArgumentException ", x);
                        }
                    }


                    // A change of 10 px or less counts as a tap: an A layout toggles and other
                    // layouts get nothing more. A drag that ends within 10 px of the saved
                    // position is handled the same way.
                    if (Math.abs(oldPosition - newPosition) <= 10) {
                        // the WIC barely moved, so this is a tap which toggles an A type WIC
                        if (this.wicLayout instanceof WICLayoutA) {
                            toggleMinimized();
                        }
                    } else {

                        // send stats
                        if (!moveStatsSent) {
                            if (wicLayout instanceof WICLayoutA) {
                                if (minimized) {
                                    StatsReceiver.reportWicEvent(context, "wic_a_minimized_move");

                                } else if (wicLayout instanceof WICLayoutA && ((WICLayoutA) wicLayout).isCustomized()) {
                                    StatsReceiver.reportWicEvent(context, "wic_a_customized_move");
                                } else {
                                    StatsReceiver.reportWicEvent(context, "wic_a_expanded_move");
                                }
                            } else {
                                StatsReceiver.reportWicEvent(context, "wic_click_move");

                            }
                            moveStatsSent = true;
                        }
                    }
                    // Runs after both the tap and the move outcome, once the position path was
                    // taken.
                    CalldoradoApplication.getInstance(context.getApplicationContext()).getClientConfig().onWicMoved();
                }

                // swipeHandled is cleared here; outOfBounds is not cleared by ACTION_DOWN, so it
                // carries into the next gesture. The first MOVE of that gesture skips vertical
                // movement until the bounds check below clears outOfBounds.
                CalldoradoApplication.getInstance(context).getClientConfig().onWicTouchReleased();
                swipeHandled = false;
                outOfBounds = true;

                return true;
            case MotionEvent.ACTION_MOVE:
                if (wicLayout == null) {
                    return false;
                }

                // Vertical drag: lp.y follows the finger from its DOWN value, clamped between min
                // and max, which equal the top and bottom values UP would save.
                if (!outOfBounds) {
                    int left = initialWindowY + (int) (event.getRawY() - initialTouchY);
                    int min = threshold + CalldoradoUtils.getStatusBarHeight(context) + wicLayout.getHeight() / 2 - displayHeight / 2;
                    if (left < min) {
                        Logger.debug(logTag, "left = " + left);
                        Logger.debug(logTag, "setting max top drag!!!!!!!!!!!!!");
                        lp.y = threshold + CalldoradoUtils.getStatusBarHeight(context) + wicLayout.getHeight() / 2 - displayHeight / 2;

                    } else {
                        int max = displayHeight / 2 - wicLayout.getHeight() / 2 - threshold;
                        left = initialWindowY + (int) (event.getRawY() - initialTouchY);
                        if (left > max) {
                            Logger.debug(logTag, "setting max bottom drag!!!!!!!!!!!!!");
                            lp.y = max;
                        } else {
                            lp.y = initialWindowY + (int) (event.getRawY() - initialTouchY);
                        }

                    }
                }
                // The sideways slide changes translation, not lp.x, starting from the window's
                // DOWN x. A layouts move only while the finger is right of where it went down;
                // other layouts move both ways.
                if (!swipeHandled) {
                    if (wicLayout instanceof WICLayoutA) {
                        if ((int) (event.getRawX() - initialTouchX) > 0) {
                            if (ViewAnimator.needsProxy) {
                                ViewAnimator.wrap(wicLayout).setTranslationX(initialWindowX + (int) (event.getRawX() - initialTouchX));
                            } else {
                                wicLayout.setTranslationX(initialWindowX + (int) (event.getRawX() - initialTouchX));
                            }
                        }
                    } else {
                        if (ViewAnimator.needsProxy) {
                            ViewAnimator.wrap(wicLayout).setTranslationX(initialWindowX + (int) (event.getRawX() - initialTouchX));
                        } else {
                            wicLayout.setTranslationX(initialWindowX + (int) (event.getRawX() - initialTouchX));
                        }

                    }
                }

                window.setAttributes(lp);

                event.getRawX();
                // get the layout on the screen

                try {
                    // draggedToTop is set once the layout's top edge is within half its height of
                    // the screen top, and draggedToBottom once that edge plus half the height
                    // reaches the display height. Setting one flag leaves the other unchanged, and
                    // DOWN clears neither.
                    if (layout != null) {
                        int[] location = new int[2];
                        layout.getLocationOnScreen(location);

                        Logger.debug(logTag, "location[1] = " + location[1] + ",     StatusBarHeight = " + CalldoradoUtils.getStatusBarHeight(context) + ",     heightDisplay = " + displayHeight + ",      view.getHeight() = " + wicLayout.getHeight());
                        if (location[1] <= wicLayout.getHeight() / 2) {
                            draggedToTop = true;
                        } else if (location[1] + wicLayout.getHeight() / 2 >= displayHeight) {
                            draggedToBottom = true;
                        } else {
                            draggedToTop = false;
                            draggedToBottom = false;
                        }

                        Logger.debug(logTag, "lp.y=" + lp.y + ", wicDraggedToTop=" + draggedToTop + ", wicDraggedToBottom=" + draggedToBottom);
                    }
                } catch (IllegalArgumentException x2) {
                    Logger.error(logTag, "windowManager IllegalArgumentException ", x2);
                }

                int yDistance = Math.abs((int) event.getRawY() - (int) initialTouchY);
                Logger.debug(logTag, "yDistance = " + yDistance + ",      threshold = " + threshold +
                        ",     initialTouchY = " + initialTouchY + ",    initialTouchX = " + initialTouchX + ",      event.getRawY() = " + event.getRawY() + ",    event.getRawX() = " + event.getRawX());
                // The band runs from the top limit to the bottom limit in raw Y. An in-band MOVE
                // clears outOfBounds, or sets swipeHandled if outOfBounds is already clear, and
                // that stops sideways sliding for the rest of the gesture. So in a gesture that
                // starts with outOfBounds set, the first two in-band moves slide sideways and
                // later ones only move vertically. Leaving the band freezes lp.y until the finger
                // returns.
                if (event.getRawY() > threshold + CalldoradoUtils.getStatusBarHeight(context) + wicLayout.getHeight() / 2
                        && event.getRawY() < displayHeight - wicLayout.getHeight() / 2 - threshold) {
                    if (!outOfBounds) {
                        swipeHandled = true;
                    } else {
                        outOfBounds = false;
                    }
                } else {
                    outOfBounds = true;
                }

                return true;


            default:
                return false;
        }

    }

    public void onDragReset() {
    }

    /**
     * Checks the keyguard again on each call; it writes the locked slot only when the keyguard is
     * up on API 23 or later.
     */
    private void savePosition(int p) {
        if (((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logger.debug(logTag, "saving position, locked    position = " + p);

            CalldoradoApplication.getInstance(context.getApplicationContext()).getClientConfig().setWicLockedPosition(p);
        } else {
            Logger.debug(logTag, "saving position    position = " + p);
            CalldoradoApplication.getInstance(context.getApplicationContext()).getClientConfig().setWicPosition(p);
        }
    }

    /**
     * Only decides a fling direction and reports a dismiss; moving the window is left to onTouch.
     */
    private final class WicGestureListener extends GestureDetector.SimpleOnGestureListener {

        private WicGestureListener() {
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();

                // The larger delta picks the axis, which then needs more than 250 px of travel and
                // 250 px/s of speed, in raw pixels, not dp. For example, diffX -300, diffY 100 and
                // velocityX -400 give onSwipeLeft. The deltas come from getX and getY, relative to
                // the view.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 250 && Math.abs(velocityX) > 250) {
                        if (diffX > 0) {
                            onSwipeRight();

                        } else {
                            onSwipeLeft();
                        }
                        return true;
                    }
                } else {
                    if (Math.abs(diffY) > 250 && Math.abs(velocityY) > 250) {

                        if (diffY > 0) {
                            onSwipeBottom();
                        } else {
                            onSwipeTop();
                        }
                        return true;
                    }
                }
            } catch (Exception exception) {
                // Any exception is printed and the fling reported as unhandled.
                exception.printStackTrace();
            }
            return false;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent event) {
            return super.onSingleTapUp(event);
        }

        @Override
        public final boolean onDown(MotionEvent event) {
            // Returning true from onDown lets the detector keep tracking the gesture so it can
            // report the fling.
            return true;
        }

    }
}
