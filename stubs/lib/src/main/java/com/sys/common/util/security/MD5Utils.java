// Stand-in for the outside library com.sys.common.util (security.MD5Utils): MD5 via java.security.MessageDigest.
package com.sys.common.util.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

	private MD5Utils() {}

	/** The MD5 digest of bytes as 32 lower-case hex digits. */
	public static String getMD5(byte[] bytes) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
