/*
 * Derives an AES key from a pass phrase and salt, and wraps the key with an IV in a DataCipher. A
 * DataCipher must go through prepare before it can encrypt. Every checked failure is rethrown as
 * IllegalStateException.
 */
package core;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes the support report's cipher: an AES-128 key derived (PBKDF2) from a pass phrase and salt.
 */
public final class CipherFactory {
    private CipherFactory() {
    }

    public static DataCipher create(String passPhrase, byte[] salt, byte[] iv) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // Uses 1000 PBKDF2 iterations for a 128-bit key. The same pass phrase and salt always
            // yield the same key.
            byte[] key = factory.generateSecret(new PBEKeySpec(passPhrase.toCharArray(), salt, 1000, 128)).getEncoded();
            return new DataCipher(new SecretKeySpec(key, "AES"), iv);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Until this runs, the DataCipher has no Cipher, so encrypt cannot be used.
     */
    public static void prepare(DataCipher cipher) {
        try {
            cipher.init();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
