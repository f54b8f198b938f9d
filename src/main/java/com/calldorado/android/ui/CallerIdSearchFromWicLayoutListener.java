/*
 * After layout, measures the given layout and sets the card list's top margin to that height minus
 * the caller info header height. It stores the measured height in lastCallCount and reads
 * callCount, which CallerIdHeaderLayoutListener sets. It does not unregister itself, so the margin
 * is recomputed on each global layout pass.
 */
package com.calldorado.android.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.calldorado.android.Logger;
import com.calldorado.util.CalldoradoUtils;

final class CallerIdSearchFromWicLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener
{

    CallerIdSearchFromWicLayoutListener(CallerIdActivity calleridactivity, LinearLayout linearlayout)
    {
        callerIdActivity = calleridactivity;
        layout = linearlayout;
    }

    @Override
    public final void onGlobalLayout()
    {
        callerIdActivity.lastCallCount = layout.getMeasuredHeight();
        // callCount is the caller info height measured in CallerIdHeaderLayoutListener. For example, 900 -
        // 600 gives a 300 px top margin.
        int searchFromWicViewHeight = callerIdActivity.lastCallCount - callerIdActivity.callCount;
        Logger.debug("jdoe", (new StringBuilder("searchFromWicViewHeight - cardCallerInfoHeight = ")).append(CalldoradoUtils.pxToDp(searchFromWicViewHeight, callerIdActivity)).toString());
        // The cast requires the list's layout params to support margins.
        ViewGroup.MarginLayoutParams cardRVParams = (ViewGroup.MarginLayoutParams)callerIdActivity.cardRecyclerView.getLayoutParams();
		
        // Only the top margin carries a value; left, right and bottom are reset to 0.
        cardRVParams.setMargins(0, searchFromWicViewHeight,0,0);
		
        // Setting the params again is what applies the new margin and requests a new layout.
        callerIdActivity.cardRecyclerView.setLayoutParams(cardRVParams);
    }

    final CallerIdActivity callerIdActivity;
    final LinearLayout layout;
}
