/* Stand-in for the CleverTap SDK (4.x is not served on Maven Central): events go to logcat, nothing is sent. */
package com.clevertap.android.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class CleverTapAPI {
    private static CleverTapAPI defaultInstance;

    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        if (defaultInstance == null) defaultInstance = new CleverTapAPI();
        return defaultInstance;
    }

    public void pushEvent(String eventName) {
        Log.d("CleverTap", eventName);
    }

    public void pushEvent(String eventName, Map<String, Object> eventActions) {
        Log.d("CleverTap", eventName + " " + eventActions);
    }
}
