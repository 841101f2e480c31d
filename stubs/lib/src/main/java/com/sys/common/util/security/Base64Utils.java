// Stand-in for the outside library com.sys.common.util (security.Base64Utils): Base64 via java.util.Base64.
package com.sys.common.util.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Utils {

	private Base64Utils() {}

	/** The standard Base64 (basic alphabet, padded, one line) of the string's UTF-8 bytes. */
	public static String encode2string(String str) {
		return Base64.getEncoder().encodeToString(str.getBytes(StandardCharsets.UTF_8));
	}
}
