package com.evvonex.cems.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encoding of the secret fields of a device session kept in Redis ("deviceKey:{sessionId}":
 * password, keyType; also the device_online rows): AES/ECB/PKCS5 under the service's field key,
 * as Base64. encrypt and decrypt round-trip, "" included; null stays null.
 */
public final class RedisFieldDecrypt {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final SecretKeySpec FIELD_KEY = fieldKey("cems.redis.field.v1");

	private RedisFieldDecrypt() {
	}

	/** value to be stored */
	public static String encrypt(String value) {
		if (value == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, FIELD_KEY);
			return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException("Redis field encrypt failed", e);
		}
	}

	/**
	 * Stored value back to the plain value. A value that is not in this encoding (written by
	 * something else) is returned unchanged.
	 */
	public static String decrypt(String value) {
		if (value == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, FIELD_KEY);
			return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return value;
		}
	}

	private static SecretKeySpec fieldKey(String seed) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
			return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
