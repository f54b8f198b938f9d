/*
 * Holds one session's settings: an enabled flag, name, counts, duration, label, entries and
 * timeout. Fields are set only by the protected constructor and have no setters. The
 * package-private no-argument constructor leaves them at false, null and 0.
 */
package com.calldorado.sdk.framework;

import java.util.List;

class SessionInfo {

    private boolean enabled;

    private String name;

    private int count;

    private int maxCount;

    private int durationMillis;

    private String label;

    /**
     * Stores the caller's list reference as passed, so later changes to that list show through
     * getEntries.
     */
    private List<String> entries;

    private long timeoutSeconds;

    private static final int PADDING_SECONDS = 2;

    SessionInfo() {}

    String getName() {
        return name;
    }

    int getCount() {
        return count;
    }

    int getMaxCount() {
        return maxCount;
    }

    int getDurationMillis() {
        return durationMillis;
    }

    /**
     * Converts to fractional seconds: 2500 ms gives 2.5.
     */
    double getDurationSeconds() {
        return durationMillis / 1000.0;
    }

    String getLabel() {
        return label;
    }

    long getTimeoutMillis() {
        // Adds the 2-second padding before converting: a timeoutSeconds of 10 gives 12000 ms.
        return (timeoutSeconds + PADDING_SECONDS) * 1000;
    }

    long getTimeoutSeconds() {
        return timeoutSeconds;
    }

    boolean isEnabled() {
        return enabled;
    }

    List<String> getEntries() {
        return entries;
    }

    protected SessionInfo(boolean enabled,
                          String name,
                          int count,
                          int maxCount,
                          int durationMillis,
                          String label,
                          long timeoutSeconds,
                          List<String> entries) {
        this.enabled = enabled;
        this.name = name;
        this.count = count;
        this.timeoutSeconds = timeoutSeconds;
        this.maxCount = maxCount;
        this.durationMillis = durationMillis;
        this.label = label;
        this.entries = entries;
    }
}
