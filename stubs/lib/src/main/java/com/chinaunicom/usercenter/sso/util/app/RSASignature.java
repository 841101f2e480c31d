// Stand-in for the outside library com.chinaunicom.usercenter.sso (util.app.RSASignature): RSA signatures via java.security.
package com.chinaunicom.usercenter.sso.util.app;

import java.nio.charset.StandardCharsets;
import java.security.Signature;

public class RSASignature {

	/** The signature algorithm. */
	public static final String ALGORITHM = "SHA256withRSA";

	private RSASignature() {}

	/**
	 * The SHA256withRSA signature of content (UTF-8) made with privateKey (Base64 PKCS#8, as
	 * RSAApi.loadPrivateKeyByStr reads it), as standard Base64. A bad key throws IllegalArgumentException.
	 */
	public static String sign(String content, String privateKey) {
		try {
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initSign(RSAApi.loadPrivateKeyByStr(privateKey));
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return Base64.encode(signature.sign());
		} catch (Exception e) {
			throw new IllegalArgumentException("RSA signing failed", e);
		}
	}
}
