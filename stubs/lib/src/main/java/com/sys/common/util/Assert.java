// Stand-in for the outside library com.sys.common.util (Assert): argument checks that throw IllegalArgumentException.
package com.sys.common.util;

public class Assert {

	private Assert() {}

	/** Throws IllegalArgumentException(message) when str is null, empty or only whitespace. */
	public static void isNotBlank(String str, String message) {
		if (org.apache.commons.lang3.StringUtils.isBlank(str)) {
			throw new IllegalArgumentException(message);
		}
	}

	/** Throws IllegalArgumentException when object is null. */
	public static void notNull(Object object) {
		if (object == null) {
			throw new IllegalArgumentException("[Assertion failed] - this argument is required; it must not be null");
		}
	}
}
