/* Stand-in for the Flurry SDK 8.2.0 (not served on Maven Central): ads report no fill, analytics only keeps its settings. */
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    FETCH, RENDER, CLICK
}
