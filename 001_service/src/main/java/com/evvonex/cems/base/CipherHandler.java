package com.evvonex.cems.base;

import com.evvonex.cems.base.utils.RedisFieldDecrypt;
import com.evvonex.cems.common.redis.RedisCacheServiceAdapterHandler;
import com.evvonex.cems.service.base.util.BaseEncryptDecryptUtils;
import com.evvonex.cems.service.base.util.ByteBufferUtils;
import com.sys.common.util.compress.CompressFormat;
import com.sys.common.util.compress.Compressor;
import com.sys.common.util.security.AESUtils;
import com.sys.common.util.security.CRCUtils;

import java.nio.ByteBuffer;
import java.util.function.UnaryOperator;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The one place that unpacks requests and packs replies, in the order of BaseEncryptDecryptUtils.
 * <ul>
 * <li>Request: checkCode = CRC32 of the data as sent; the data is the body (UTF-8 JSON), zipped
 * when isZip, then encrypted. Unpacking checks the CRC, decrypts, unzips.</li>
 * <li>Reply: the JSON, zipped when the request was, then encrypted the way the request was; no
 * CRC.</li>
 * <li>TS: encrypted when isEncrypt, with BaseEncryptDecryptUtils.encrypt/decrypt(key, flag)
 * (key.substring(0, flag); flag &le; 16 DES, else AES).</li>
 * <li>TC: blank sessionId: not encrypted. Otherwise the session "deviceKey:{sessionId}" that device
 * login stored decides: keyType AES or DES with the session password; blank keyType: not
 * encrypted; no such session: no helper (the request is refused).</li>
 * </ul>
 */
public final class CipherHandler {

	private static final Logger LOG = LoggerFactory.getLogger(CipherHandler.class);

	private CipherHandler() {
	}

	public enum CipherResult {
		SUCCEED, CRC_VERIFY_FAILURE, ENCRYPT_DECRYPT_FAILURE, UNCOMPRESS_FAILURE
	}

	/**
	 * Outcome of unpacking a request: the result, the CRC the server computed over the data as sent,
	 * and on SUCCEED the plain body.
	 */
	public static class CryptHelper {
		private final CipherResult result;
		private final String crc;
		private final String decryptData;

		CryptHelper(CipherResult result, String crc, String decryptData) {
			this.result = result;
			this.crc = crc;
			this.decryptData = decryptData;
		}

		public CipherResult getResult() {
			return result;
		}

		public String getCrc() {
			return crc;
		}

		public String getDecryptData() {
			return decryptData;
		}
	}

	public static final class TsCryptHelper extends CryptHelper {
		TsCryptHelper(CryptHelper h) {
			super(h.result, h.crc, h.decryptData);
		}
	}

	public static final class TcCryptHelper extends CryptHelper {
		private final TcCryptHolder tcCryptHolder;

		TcCryptHelper(CryptHelper h, TcCryptHolder tcCryptHolder) {
			super(h.result, h.crc, h.decryptData);
			this.tcCryptHolder = tcCryptHolder;
		}

		/** the session's key, null for a request without sessionId */
		public TcCryptHolder getTcCryptHolder() {
			return tcCryptHolder;
		}
	}

	/**
	 * Key of one TC session (plain values, decoded from Redis).
	 */
	public static final class TcCryptHolder {
		private final String sessionId;
		private final String keyType;
		private final String password;

		public TcCryptHolder(String sessionId, String keyType, String password) {
			this.sessionId = sessionId;
			this.keyType = keyType;
			this.password = password;
		}

		/** false when the session has no key type: its traffic is not encrypted */
		public boolean isEncrypted() {
			return StringUtils.isNotBlank(keyType);
		}

		ByteBuffer encrypt(ByteBuffer data) {
			return crypt(data, true);
		}

		ByteBuffer decrypt(ByteBuffer data) {
			return crypt(data, false);
		}

		private ByteBuffer crypt(ByteBuffer data, boolean encrypt) {
			if (StringUtils.isEmpty(password)) {
				throw new IllegalStateException("session " + sessionId + " has no password");
			}
			String type = keyType.trim().toUpperCase();
			if ("DES".equals(type)) {
				int flag = Math.min(16, password.length());
				return encrypt ? BaseEncryptDecryptUtils.encrypt(password, flag, data) : BaseEncryptDecryptUtils.decrypt(password, flag, data);
			}
			if ("AES".equals(type)) {
				String text = ByteBufferUtils.byteBuffer2String(data);
				return ByteBufferUtils.string2ByteBuffer(encrypt ? AESUtils.encrypt(text, password) : AESUtils.decrypt(text, password));
			}
			throw new IllegalStateException("unsupported keyType " + keyType);
		}
	}

	/**
	 * Unpacks a TS request. Null when data is null, or when isEncrypt and key or flag is unusable
	 * (blank key, flag &lt; 1 or longer than the key).
	 */
	public static TsCryptHelper decryptTS(String checkCode, boolean isZip, ByteBuffer data, boolean isEncrypt, String key, int flag) {
		if (data == null || (isEncrypt && !usableKey(key, flag))) {
			return null;
		}
		return new TsCryptHelper(unpack(checkCode, isZip, data, isEncrypt ? d -> BaseEncryptDecryptUtils.decrypt(key, flag, d) : null));
	}

	/**
	 * Unpacks a TC request. Null when data is null or sessionId names no session in Redis.
	 */
	public static TcCryptHelper decryptTC(String checkCode, boolean isZip, ByteBuffer data, String sessionId) {
		if (data == null) {
			return null;
		}
		TcCryptHolder holder = null;
		if (StringUtils.isNotBlank(sessionId)) {
			holder = RedisCacheServiceAdapterHandler.queryTcCryptHolder(sessionId);
			if (holder == null) {
				LOG.warn("TC request for unknown session {}", sessionId);
				return null;
			}
		}
		return new TcCryptHelper(unpack(checkCode, isZip, data, holder != null && holder.isEncrypted() ? holder::decrypt : null), holder);
	}

	/**
	 * Packs a TS reply. Not encrypted when the key or flag is unusable.
	 */
	public static ByteBuffer encryptTS(String text, boolean isZip, boolean isEncrypt, String key, int flag) {
		return pack(text, isZip, isEncrypt && usableKey(key, flag) ? d -> BaseEncryptDecryptUtils.encrypt(key, flag, d) : null);
	}

	/**
	 * Packs a TC reply with the session's key; not encrypted without a holder.
	 */
	public static ByteBuffer encryptTC(String text, boolean isZip, TcCryptHolder holder) {
		return pack(text, isZip, holder != null && holder.isEncrypted() ? holder::encrypt : null);
	}

	/**
	 * Masks a secret for logs (the Redis field encoding, so it can be read back with
	 * RedisFieldDecrypt.decrypt).
	 */
	public static String aesEncrypt(String value) {
		return RedisFieldDecrypt.encrypt(value);
	}

	private static boolean usableKey(String key, int flag) {
		return StringUtils.isNotBlank(key) && flag > 0 && flag <= key.length();
	}

	private static CryptHelper unpack(String checkCode, boolean zip, ByteBuffer data, UnaryOperator<ByteBuffer> decryptor) {
		String crc;
		try {
			crc = CRCUtils.getCRC32StringValue(ByteBufferUtils.byteBuffer2String(data));
		} catch (Exception e) {
			LOG.warn("CRC of request data failed: {}", e.toString());
			return new CryptHelper(CipherResult.CRC_VERIFY_FAILURE, null, null);
		}
		if (checkCode == null || !checkCode.equalsIgnoreCase(crc)) {
			return new CryptHelper(CipherResult.CRC_VERIFY_FAILURE, crc, null);
		}
		ByteBuffer buf = data.duplicate();
		if (decryptor != null) {
			buf = apply(decryptor, buf, "decrypt");
			if (buf == null) {
				return new CryptHelper(CipherResult.ENCRYPT_DECRYPT_FAILURE, crc, null);
			}
		}
		if (zip) {
			buf = apply(d -> BaseEncryptDecryptUtils.decryptByteBuffer(false, true, d, null, 0), buf, "unzip");
			if (buf == null) {
				return new CryptHelper(CipherResult.UNCOMPRESS_FAILURE, crc, null);
			}
		}
		try {
			return new CryptHelper(CipherResult.SUCCEED, crc, ByteBufferUtils.byteBuffer2String(buf));
		} catch (Exception e) {
			LOG.warn("request data is not UTF-8 text: {}", e.toString());
			return new CryptHelper(zip ? CipherResult.UNCOMPRESS_FAILURE : CipherResult.ENCRYPT_DECRYPT_FAILURE, crc, null);
		}
	}

	private static ByteBuffer apply(UnaryOperator<ByteBuffer> step, ByteBuffer buf, String name) {
		try {
			return step.apply(buf);
		} catch (Exception e) {
			LOG.warn("request data {} failed: {}", name, e.toString());
			return null;
		}
	}

	/**
	 * When zipping or encrypting fails the reply goes out as the plain JSON.
	 */
	private static ByteBuffer pack(String text, boolean zip, UnaryOperator<ByteBuffer> encryptor) {
		try {
			ByteBuffer buf = ByteBufferUtils.string2ByteBuffer(text);
			if (zip) {
				buf = Compressor.getInstance(CompressFormat.ZIP).compress(buf);
			}
			if (encryptor != null && buf != null) {
				buf = encryptor.apply(buf);
			}
			if (buf != null) {
				return buf;
			}
			LOG.error("reply packing gave no data, sent as plain JSON");
		} catch (Exception e) {
			LOG.error("reply packing failed, sent as plain JSON", e);
		}
		return ByteBufferUtils.string2ByteBuffer(text);
	}
}
