package com.calldorado.sdk.framework;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The offline deployment-key check's hash (DeploymentKeyManager.verifyOfflineKey): MD5, as hex, of
 * the key's first and third parts joined with the string read from the context.
 */
final class KeyHashUtil {

    private KeyHashUtil() {
    }

    static String computeHash(String first, String third, String contextValue) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] hash = digest.digest((first + third + contextValue).getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, hash));
    }
}
