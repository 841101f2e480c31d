// Stand-in for the outside library com.sys.common.util (security.Base64UFSUtils): URL- and filename-safe Base64 via java.util.Base64.
package com.sys.common.util.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64UFSUtils {

	private Base64UFSUtils() {}

	/**
	 * Decodes URL- and filename-safe Base64 (RFC 4648 section 5, "-" and "_") to a UTF-8 string.
	 * Padding is optional; whitespace is ignored, and "+" and "/" of the basic alphabet are
	 * accepted too. Bad input throws IllegalArgumentException.
	 */
	public static String decode2string(String str) {
		String s = str.replaceAll("\\s", "").replace('+', '-').replace('/', '_');
		return new String(Base64.getUrlDecoder().decode(s), StandardCharsets.UTF_8);
	}
}
