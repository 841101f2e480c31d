package com.evvonex.cems.service.ca.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES helper for values that the management side stores encrypted, such as the configured
 * default user password (configitem default_userPassword).
 */
public class AecUtils {

	/**
	 * Decrypts data: Base64 text of AES/CBC/NoPadding ciphertext of the zero-padded plaintext. The
	 * UTF-8 bytes of key are the AES key (16, 24 or 32 bytes) and their first 16 bytes the IV.
	 * Returns the UTF-8 plaintext without the trailing zero padding.
	 */
	public static String desEncrypt(String data, String key) throws Exception {
		byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes, 0, 16));
		byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(data));
		int length = plain.length;
		while (length > 0 && plain[length - 1] == 0) {
			length--;
		}
		return new String(plain, 0, length, StandardCharsets.UTF_8);
	}
}
