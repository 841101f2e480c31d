// Stand-in for the outside library com.sys.common.util (security.AESUtils): AES via javax.crypto.
package com.sys.common.util.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Transformation "AES/ECB/PKCS5Padding". The key is the UTF-8 bytes of the key text, padded with
 * zero bytes to the next AES key size (16, 24 or 32 bytes) and cut after 32 bytes; so callers may
 * pass keys of any length (BaseEncryptDecryptUtils passes 17 to 32 characters). encrypt(content,
 * key) encrypts the UTF-8 bytes of content and returns standard Base64 (one line); decrypt takes
 * that Base64 text and returns the UTF-8 string. Failures throw IllegalArgumentException.
 */
public class AESUtils {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private AESUtils() {}

	public static String encrypt(String content, String key) {
		return crypt(TRANSFORMATION, key(key), Cipher.ENCRYPT_MODE, content);
	}

	public static String decrypt(String content, String key) {
		return crypt(TRANSFORMATION, key(key), Cipher.DECRYPT_MODE, content);
	}

	/**
	 * The cipher work of AESUtils and DESUtils: ENCRYPT_MODE turns UTF-8 text into Base64, DECRYPT_MODE
	 * Base64 into UTF-8 text; a failure is reported as "<algorithm> encryption/decryption failed".
	 */
	static String crypt(String transformation, SecretKeySpec key, int mode, String content) {
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(mode, key);
			if (mode == Cipher.ENCRYPT_MODE) {
				return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
			}
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(content)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(key.getAlgorithm() + (mode == Cipher.ENCRYPT_MODE ? " encryption failed" : " decryption failed"), e);
		}
	}

	private static SecretKeySpec key(String key) {
		byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
		int size = bytes.length <= 16 ? 16 : bytes.length <= 24 ? 24 : 32;
		return new SecretKeySpec(Arrays.copyOf(bytes, size), "AES");
	}
}
