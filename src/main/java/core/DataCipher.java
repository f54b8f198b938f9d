/*
 * Holds a key and IV and encrypts whole messages with AES/CBC and PKCS5 padding. init must run
 * before encrypt.
 */
package core;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC encryption of the support report with a derived key and the report's IV.
 */
public class DataCipher {
    private final SecretKeySpec key;
    private final IvParameterSpec iv;
    private Cipher cipher;

    DataCipher(SecretKeySpec key, byte[] iv) {
        this.key = key;
        this.iv = new IvParameterSpec(iv);
    }

    void init() throws Exception {
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Each call replaces the Cipher, so the same key and IV are used again.
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
    }

    public byte[] encrypt(byte[] data) {
        try {
            // doFinal encrypts one complete message and resets the cipher for the next one.
            // Padding rounds the output up to 16-byte blocks, so 20 bytes become 32.
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
