package com.calldorado.sdk.framework;

import android.util.Base64;

/**
 * Base64 of the key server's headers (expiry salt, key sum, signatures).
 */
final class Base64Utils {

    private Base64Utils() {
    }

    static byte[] decode(String value) {
        return Base64.decode(value, Base64.DEFAULT);
    }

    static byte[] decodeChecksum(String checksumB64) {
        return decode(checksumB64);
    }

    static byte[] decodeSignature(String signatureB64) {
        return decode(signatureB64);
    }
}
