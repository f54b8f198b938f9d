/* Stand-in for the Crashlytics kit (not served on Maven Central): logs exceptions to logcat. */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
