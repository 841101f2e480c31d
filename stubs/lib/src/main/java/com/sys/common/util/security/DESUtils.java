// Stand-in for the outside library com.sys.common.util (security.DESUtils): DES via javax.crypto.
package com.sys.common.util.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Transformation "DES/ECB/PKCS5Padding". The key is the first 8 UTF-8 bytes of the key text,
 * padded with zero bytes when shorter (BaseEncryptDecryptUtils passes up to 16 characters).
 * encrypt(content, key) encrypts the UTF-8 bytes of content and returns standard Base64 (one
 * line); decrypt takes that Base64 text and returns the UTF-8 string. Failures throw
 * IllegalArgumentException.
 */
public class DESUtils {

	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	private DESUtils() {}

	public static String encrypt(String content, String key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key(key));
			return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("DES encryption failed", e);
		}
	}

	public static String decrypt(String content, String key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key(key));
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(content)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("DES decryption failed", e);
		}
	}

	private static SecretKeySpec key(String key) {
		return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES");
	}
}
