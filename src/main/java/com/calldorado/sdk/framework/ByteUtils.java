package com.calldorado.sdk.framework;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers of the framework's HTTP layer.
 */
final class ByteUtils {

    private ByteUtils() {
    }

    static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
