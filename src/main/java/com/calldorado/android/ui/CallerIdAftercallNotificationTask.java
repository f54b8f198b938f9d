/*
 * Packs the activity's call details into a Bundle and hands it, with the activity's search result,
 * to NotificationScheduler to schedule an aftercall notification.
 */
package com.calldorado.android.ui;

import android.os.Bundle;

import com.calldorado.util.NotificationScheduler;

final class CallerIdAftercallNotificationTask implements Runnable
{
    final CallerIdActivity callerIdActivity;
    
    CallerIdAftercallNotificationTask( CallerIdActivity calleridactivity )
    {
        super();
        callerIdActivity = calleridactivity;
    }

    @Override
    public final void run()
    {
        // The fields are read when run executes, not when the task is built, so the bundle
        // reflects the activity's state at that moment. screen_type carries the numeric callType,
        // and completedCall carries the answered flag.
        Bundle extras = new Bundle();
        extras.putInt("screen_type", callerIdActivity.callType);
        extras.putString("screenName", callerIdActivity.getCallStatus());
        extras.putLong("aftercallTime", callerIdActivity.aftercallTime);
        extras.putLong("callDuration", callerIdActivity.callDuration);
        extras.putString("phoneNumber", callerIdActivity.phoneNumber);
        extras.putString("contactViewName", callerIdActivity.callerName);
        extras.putBoolean("isIncoming", callerIdActivity.isIncoming);
        extras.putBoolean("completedCall", callerIdActivity.answered);
        NotificationScheduler.scheduleAftercallNotification(callerIdActivity, callerIdActivity.search, extras);
    }
}
