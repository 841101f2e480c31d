// Stand-in for the outside library com.sys.common.util (security.DESUtils): DES via javax.crypto.
package com.sys.common.util.security;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Transformation "DES/ECB/PKCS5Padding". The key is the first 8 UTF-8 bytes of the key text,
 * padded with zero bytes when shorter (BaseEncryptDecryptUtils passes up to 16 characters).
 * encrypt(content, key) encrypts the UTF-8 bytes of content and returns standard Base64 (one
 * line); decrypt takes that Base64 text and returns the UTF-8 string. Failures throw
 * IllegalArgumentException. The cipher work is AESUtils.crypt.
 */
public class DESUtils {

	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	private DESUtils() {}

	public static String encrypt(String content, String key) {
		return AESUtils.crypt(TRANSFORMATION, key(key), Cipher.ENCRYPT_MODE, content);
	}

	public static String decrypt(String content, String key) {
		return AESUtils.crypt(TRANSFORMATION, key(key), Cipher.DECRYPT_MODE, content);
	}

	private static SecretKeySpec key(String key) {
		return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES");
	}
}
