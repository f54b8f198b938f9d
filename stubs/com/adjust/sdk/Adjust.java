package com.adjust.sdk;

import android.util.Log;

/** Stand-in for the Adjust attribution SDK (not served): a start is logged, nothing is sent. */
public class Adjust {
    public static void onCreate(AdjustConfig config) {
        Log.d("Adjust", "started for " + config.getAppToken() + " (" + config.getEnvironment() + ")");
    }
}
