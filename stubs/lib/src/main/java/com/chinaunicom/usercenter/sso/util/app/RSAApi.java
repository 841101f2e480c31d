// Stand-in for the outside library com.chinaunicom.usercenter.sso (util.app.RSAApi): RSA via java.security/javax.crypto.
package com.chinaunicom.usercenter.sso.util.app;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAApi {

	private RSAApi() {}

	/** The RSA private key of a Base64 PKCS#8 (DER) text; whitespace and PEM armour lines are ignored. */
	public static RSAPrivateKey loadPrivateKeyByStr(String privateKey) throws Exception {
		String base64 = privateKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
		byte[] der = java.util.Base64.getDecoder().decode(base64);
		return (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
	}

	/**
	 * Encrypts data with the private key ("RSA/ECB/PKCS1Padding", so the public key decrypts it),
	 * in blocks of (key bytes - 11) plaintext bytes; the cipher blocks are concatenated.
	 */
	public static byte[] encrypt(RSAPrivateKey privateKey, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, privateKey);
		int block = (privateKey.getModulus().bitLength() + 7) / 8 - 11;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length; i += block) {
			out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
		}
		return out.toByteArray();
	}
}
