package com.jalralin.internal;

public final class StringUtils {

    private StringUtils() {
    }

    /** Null becomes "", other strings lose their surrounding white space. */
    public static String sanitize(String value) {
        return value == null ? "" : value.trim();
    }
}
