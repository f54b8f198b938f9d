/*
 * Wraps an event name in an intent with the action "fabricReportEvents" and the name under the
 * extra "event", then broadcasts it. The delivery route depends on the API level, and eventType
 * must not be null since toString is called on it.
 */
package com.calldorado.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calldorado.android.Logger;

import core.BroadcastUtil;

public class FabricReporter {

    public static void logEvent(Context context, String eventType) {
        Logger.debug("FabricReporter", "casting event for app! " + eventType.toString());

        // The intent names no component, so it reaches only receivers that filter on the action.
        Intent newEvent = new Intent();
        newEvent.setAction("fabricReportEvents");
        newEvent.putExtra("event", eventType);
        // From API 26 on the event is handed to BroadcastUtil instead of a plain broadcast
        if (Build.VERSION.SDK_INT >= 26) {
            BroadcastUtil.sendBroadcast(context, newEvent);
        } else {
            context.sendBroadcast(newEvent);
        }
    }
}
