package com.calldorado.android.ui;

import android.view.ViewTreeObserver;

import com.calldorado.android.Logger;
import com.calldorado.util.CalldoradoUtils;

/**
 * Measures the caller info header once the base layout is first laid out.
 */
final class CallerIdHeaderLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener
{

    CallerIdHeaderLayoutListener(CallerIdActivity calleridactivity)
    {
        callerIdActivity = calleridactivity;
    }

    @Override
    public final void onGlobalLayout()
    {
        Logger.e(CallerIdActivity.TAG, "baseMainLayout  onGlobalLayoutListener()");
        // addSearchFromWic and fillAdSlot run before the listener is removed and the heights are read.
        callerIdActivity.addSearchFromWic();
        callerIdActivity.fillAdSlot();
        // On API 15 and lower, the listener stays registered and recomputes on every pass.
        if(android.os.Build.VERSION.SDK_INT > 15)
            callerIdActivity.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // This is the header height CallerIdSearchFromWicLayoutListener subtracts. For example, a 168 px toolbar
        // plus 432 px content gives 600.
        callerIdActivity.callCount = callerIdActivity.toolbar.getMeasuredHeight() + callerIdActivity.contentLayout.getMeasuredHeight();
        Logger.debug(CallerIdActivity.TAG, (new StringBuilder("cardCallerInfoHeight = ")).append(CalldoradoUtils.pxToDp(callerIdActivity.callCount, callerIdActivity)).toString());
    }

    final CallerIdActivity callerIdActivity;
}
