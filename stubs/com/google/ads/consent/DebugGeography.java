/* Stand-in for the old Google consent SDK (com.google.android.ads.consent:consent-library, not on Maven Central): no consent server; the status stays as the app left it (UNKNOWN at first). */
package com.google.ads.consent;

public enum DebugGeography {
    DEBUG_GEOGRAPHY_DISABLED, DEBUG_GEOGRAPHY_EEA, DEBUG_GEOGRAPHY_NOT_EEA
}
