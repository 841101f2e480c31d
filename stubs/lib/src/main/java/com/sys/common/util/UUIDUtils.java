// Stand-in for the outside library com.sys.common.util (UUIDUtils): ids from java.util.UUID.
package com.sys.common.util;

import java.util.UUID;

public class UUIDUtils {

	private UUIDUtils() {}

	/** A random (type 4) UUID as 32 lower-case hex digits, without hyphens. */
	public static String get32UUID() {
		return format(UUID.randomUUID(), false, true);
	}

	/**
	 * The name-based (type 3, MD5) UUID of bytes, so equal bytes always give the same id.
	 * upperCase: hex digits in upper case; compact: without hyphens (32 characters, else 36).
	 */
	public static String getUUIDFromBytes(byte[] bytes, boolean upperCase, boolean compact) {
		return format(UUID.nameUUIDFromBytes(bytes), upperCase, compact);
	}

	private static String format(UUID uuid, boolean upperCase, boolean compact) {
		String s = compact ? uuid.toString().replace("-", "") : uuid.toString();
		return upperCase ? s.toUpperCase() : s;
	}
}
