package com.najhi.encryption;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (CBC, PKCS5 padding) keyed with the 16 characters of the seed. The text is stored as
 * Base64 of a fresh random IV followed by the cipher text, so the same text never reads the same
 * twice; decrypt undoes encrypt.
 */
public class EncodeDecodeAES {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	public static String encrypt(String seed, String cleartext) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, seed, iv).doFinal(cleartext.getBytes("UTF-8"));
		byte[] stored = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, stored, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, stored, IV_LENGTH, encrypted.length);
		return Base64.encodeToString(stored, Base64.NO_WRAP);
	}

	public static String decrypt(String seed, String encrypted) throws Exception {
		byte[] stored = Base64.decode(encrypted, Base64.NO_WRAP);
		Cipher cipher = cipher(Cipher.DECRYPT_MODE, seed, Arrays.copyOfRange(stored, 0, IV_LENGTH));
		return new String(cipher.doFinal(stored, IV_LENGTH, stored.length - IV_LENGTH), "UTF-8");
	}

	private static Cipher cipher(int mode, String seed, byte[] iv) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(seed.getBytes("UTF-8"), "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}
