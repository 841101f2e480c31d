// Stand-in for the outside library com.chinaunicom.usercenter.sso (util.app.Base64): java.util.Base64.
package com.chinaunicom.usercenter.sso.util.app;

public class Base64 {

	private Base64() {}

	/** Standard Base64 (basic alphabet, padded, one line). */
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
