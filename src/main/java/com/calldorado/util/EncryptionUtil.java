package com.calldorado.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import javax.crypto.KeyGenerator;

/**
 * Encrypts the number of a manual search for the SEARCH broadcast that carries it to the action
 * receiver (AES-GCM, one fresh IV per search, a key made once per process).
 */
public class EncryptionUtil {

	private static SecretKey key;

	private static synchronized SecretKey getKey() throws Exception {
		if (key == null) {
			KeyGenerator generator = KeyGenerator.getInstance("AES");
			generator.init(128);
			key = generator.generateKey();
		}
		return key;
	}

	public static byte[] generateIv() {
		byte[] iv = new byte[12];
		new SecureRandom().nextBytes(iv);
		return iv;
	}

	public static byte[] encrypt(byte[] data, byte[] iv) {
		return run(Cipher.ENCRYPT_MODE, data, iv);
	}

	public static byte[] decrypt(byte[] data, byte[] iv) {
		return run(Cipher.DECRYPT_MODE, data, iv);
	}

	private static byte[] run(int mode, byte[] data, byte[] iv) {
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(mode, getKey(), new GCMParameterSpec(128, iv));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException("Search number cipher failed", e);
		}
	}
}
