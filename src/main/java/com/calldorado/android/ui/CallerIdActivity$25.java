package com.calldorado.android.ui;

import com.google.android.material.appbar.AppBarLayout;

final class CallerIdActivity$25 implements AppBarLayout.c_2
{

    CallerIdActivity$25(CallerIdActivity calleridactivity)
    {
        callerIdActivity = calleridactivity;
    }

    @Override
    public final void a(AppBarLayout appbarlayout, int i)
    {
        int t = appbarlayout.getTotalScrollRange();
        // Offsets run from 0 down to minus the range, so the result goes from 0 when expanded to 1
        // when collapsed. For example, -150 / 300 gives 0.5. A zero range yields NaN.
        float percentage = (float)Math.abs(i) / (float)t;
        CallerIdActivity.access$6500(callerIdActivity, percentage);
        CallerIdActivity.access$5900(callerIdActivity, percentage);
    }

    final CallerIdActivity callerIdActivity;
}
