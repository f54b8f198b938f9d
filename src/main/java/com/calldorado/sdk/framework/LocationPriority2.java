/*
 * Binds each location priority constant to a fixed integer code. Declaration order differs from
 * code order, so compare codes through getPriority, not ordinals.
 */
package com.calldorado.sdk.framework;

enum LocationPriority2 {
    PRIORITY_BALANCED_POWER_ACCURACY(102),
    PRIORITY_HIGH_ACCURACY(100),
    PRIORITY_LOW_POWER(104),
    PRIORITY_NO_POWER(105);

    private final int priority;

    LocationPriority2(final int inPriority) {
        this.priority = inPriority;
    }

    protected final int getPriority() {
        return priority;
    }
}
