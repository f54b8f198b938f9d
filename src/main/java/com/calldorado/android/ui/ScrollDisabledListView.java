/*
 * Swallows every move event so the list never scrolls, and drops a tap when the finger is lifted
 * over a different item from the one that was pressed.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollDisabledListView extends ListView {

    /**
     * The adapter position under the most recent down event, compared with the position at
     * release.
     */
    private int pressedPosition;

    public ScrollDisabledListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch(ev.getActionMasked() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pressedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                // Returning true without calling super consumes the move, so ListView never starts
                // a scroll or a fling.
                return true;
            case MotionEvent.ACTION_UP:
                int currentPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (currentPosition != pressedPosition) {
                    // The pointer was released over another item, so the click is dropped.
                    setPressed(false);
                    invalidate();
                    return true;
                } else {
                    return super.dispatchTouchEvent(ev);
                }
            default:
                return super.dispatchTouchEvent(ev);
        }
    }
}
