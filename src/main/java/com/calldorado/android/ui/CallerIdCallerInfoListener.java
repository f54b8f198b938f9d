/*
 * Handles taps on the caller info card. A card tap dials the shown number and logs a search or
 * aftercall event depending on the mode. An image tap opens the debug screen only in debug mode,
 * attaching the current ad profile when there is one.
 */
package com.calldorado.android.ui;

import android.content.Intent;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.ui.CardViews.CardCallerInfo;

final class CallerIdCallerInfoListener
        implements CardCallerInfo.AcContentViewListener
{

    CallerIdCallerInfoListener(CallerIdActivity calleridactivity)
    {
        callerIdActivity = calleridactivity;
    }

    @Override
    public final void onCardClick()
    {
        // The call starts before the stats event is sent, and the event name depends only on
        // isSearchMode.
        callerIdActivity.callNumber(callerIdActivity.phoneNumber);
        if(callerIdActivity.isSearchMode)
            StatsReceiver.reportSimpleEvent(callerIdActivity, "search_click_call");
        else
            StatsReceiver.reportSimpleEvent(callerIdActivity, "aftercall_click_call");
    }

    @Override
    public final void onImageClick()
    {
        if(callerIdActivity.calldoradoApp.getClientConfig().isDebugMode())
        {
            Intent intent = new Intent(callerIdActivity, com.calldorado.android.ui.debugDialogItems.DebugActivity.class);
            intent.addFlags(0x14800000);
            // Without an ad result, the debug screen starts with no profile extra.
            if(callerIdActivity.adResultSet != null)
                intent.putExtra("AD_DEBUG_BROADCAST_EXTRA", callerIdActivity.adResultSet.getProfileModel());
            callerIdActivity.startActivity(intent);
        }
    }

    final CallerIdActivity callerIdActivity;
}
