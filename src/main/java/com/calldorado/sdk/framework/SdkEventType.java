/*
 * Numbers the SDK's event kinds 0 to 14 and maps a number back to its constant. The static block
 * fills a SparseArray and throws a RuntimeException if two constants share a number, which fails
 * class initialization, so a duplicate surfaces on first use of the enum.
 */
package com.calldorado.sdk.framework;

import android.util.SparseArray;

enum SdkEventType {
    OnStart(0),
    ConnectionChange(1),
    LocationChange(2),
    BackgroundFetch(3),
    OnStop(4),
    OnEnteringForeground(5),
    OnEnteringBackground(6),
    OnManualRequest(7),
    OnExport(8),
    OnServerResponseTimer(9),
    OnThroughputTimer(10),
    ConnectionEnd(11),
    ExportStart(12),
    VideoStart(13),
    VideoEnd(14);

    /**
     * Sized to the number of constants and filled by the static block below, which runs after the
     * constants exist.
     */
    private static final SparseArray<SdkEventType> BY_VALUE = new SparseArray<SdkEventType>(values().length);

    static {
        SdkEventType[] types = values();

        for(SdkEventType type : types) {
            if(BY_VALUE.get(type.value) != null) {
                throw new RuntimeException("Duplicate representation number " + type.value + " for " + type.name() + ", already assigned to " + BY_VALUE.get(type.value).name());
            }

            BY_VALUE.put(type.value, type);
        }
    }

    private final int value;

    private SdkEventType(int value) {
        this.value = value;
    }

    /**
     * Returns null for a number with no constant, such as 15 or -1.
     */
    protected static SdkEventType fromValue(int value) {
        return BY_VALUE.get(value);
    }

    protected final int getValue() {
        return this.value;
    }
}
