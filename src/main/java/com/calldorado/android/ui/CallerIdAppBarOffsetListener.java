/*
 * Turns each app bar scroll offset into a collapse fraction and passes it to the activity's header
 * and toolbar callbacks.
 */
package com.calldorado.android.ui;

import com.google.android.material.appbar.AppBarLayout;

final class CallerIdAppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener
{

    CallerIdAppBarOffsetListener(CallerIdActivity calleridactivity)
    {
        callerIdActivity = calleridactivity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appbarlayout, int i)
    {
        int t = appbarlayout.getTotalScrollRange();
        // abs turns the offset into the scrolled distance. For example, -150 over a 300 px range
        // gives 0.5, where 0 means expanded and 1 fully collapsed. A zero scroll range gives NaN
        // for a zero offset.
        float percentage = (float)Math.abs(i) / (float)t;
        callerIdActivity.onHeaderCollapsed(percentage);
        callerIdActivity.onToolbarCollapsed(percentage);
    }

    final CallerIdActivity callerIdActivity;
}
