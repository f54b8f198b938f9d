/*
 * Gives each network state a fixed integer code and looks codes up through a SparseArray that is
 * built once when the class initializes. That build throws if two constants share a code, so every
 * code maps to exactly one constant, and fromCode returns null for a code that has no constant.
 */
package com.calldorado.sdk.framework;

import android.util.SparseArray;

enum NetworkType {
    WIFI(0),
    WIFI_ROAMING(1),
    MOBILE(2),
    MOBILE_ROAMING(3),
    NONE(4),
    UNKNOWN(5),
    CALL_SERVICE_ONLY(6),
    CALL_SERVICE_ONLY_ROAMING(7),
    NO_SERVICE(8);

    private final int code;
    private static final SparseArray<NetworkType> BY_CODE;

    private NetworkType(int code) {
        this.code = code;
    }

    protected static NetworkType fromCode(int code) {
        return BY_CODE.get(code);
    }

    protected final int getCode() {
        return this.code;
    }

    static {
        NetworkType[] values = values();
        BY_CODE = new SparseArray<>(values.length);

        for (NetworkType type : values) {
            // A duplicate throws during static initialization, so the enum becomes unusable at its
            // first use instead of mapping a code to the wrong constant.
            if (BY_CODE.get(type.code) != null) {
                throw new RuntimeException("Duplicate representation number " + type.code + " for " + type.name() +
                        ", already assigned to " + BY_CODE.get(type.code).name());
            }

            BY_CODE.put(type.code, type);
        }

    }
}
