/* Stand-in for the CleverTap SDK (4.x is not served on Maven Central): lifecycle registration does nothing. */
package com.clevertap.android.sdk;

import android.app.Application;

public class ActivityLifecycleCallback {
    public static synchronized void register(Application application) {
    }
}
