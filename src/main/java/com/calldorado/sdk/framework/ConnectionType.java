/*
 * Maps each connection type to a distinct integer code held in a SparseArray. The static block
 * rejects a duplicate code with a RuntimeException while the class initializes.
 */
package com.calldorado.sdk.framework;

import android.util.SparseArray;

enum ConnectionType {
    None(-1),
    Wifi(0),
    WifiRoaming(1),
    Mobile(2),
    MobileRoaming(3),
    Unknown(-2);

    private static final SparseArray<ConnectionType> BY_VALUE = new SparseArray<>(values().length);

    static {
        for (ConnectionType e : values()) {
            if (BY_VALUE.get(e.value) != null) {
                throw new RuntimeException("Duplicate representation number " + e.value + " for "
                        + e.name() + ", already assigned to " + BY_VALUE.get(e.value).name());
            }
            BY_VALUE.put(e.value, e);
        }
    }

    private final int value;

    ConnectionType(int value) {
        this.value = value;
    }

    /**
     * Returns null for a code not in the table; for example, fromValue(4) gives null, while
     * fromValue(-2) yields Unknown.
     */
    protected static ConnectionType fromValue(int value) {
        return BY_VALUE.get(value);
    }

    protected final int getValue() {
        return value;
    }
}
