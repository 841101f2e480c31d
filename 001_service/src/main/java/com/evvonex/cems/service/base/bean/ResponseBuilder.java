package com.evvonex.cems.service.base.bean;

import com.evvonex.cems.base.CipherHandler;

import java.nio.ByteBuffer;

import net.sf.json.JSONArray;

/**
 * Builds replies: the JSON {maxCode, minCode, result, desc, jdata} of ResultMsgBean, packed the way
 * the request came (CipherHandler): with a TC session key when one is set, else zipped and
 * encrypted by key/flag as the builder says. result "0" is success, "1" failure, or the explicit
 * code given to outputEncryptResultInfo.
 */
public class ResponseBuilder {

	public static final String RESULT_SUCCESS = "0";
	public static final String RESULT_FAILURE = "1";

	private final String sessionId;

	private ResponseBuilder(Builder b) {
		this.sessionId = b.sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}

	/** result "0" */
	public static ByteBuffer outputSuccessEncryptResultInfo(Builder builder, String desc) {
		return output(builder, RESULT_SUCCESS, desc, true);
	}

	/** result "1" */
	public static ByteBuffer outputErrorEncryptResultInfo(Builder builder, String desc) {
		return output(builder, RESULT_FAILURE, desc, true);
	}

	/** the given result code, e.g. "FF0C0118" */
	public static ByteBuffer outputEncryptResultInfo(Builder builder, String desc, String result) {
		return output(builder, result, desc, true);
	}

	/** result "1", zipped as the request was but never encrypted */
	public static ByteBuffer outputErrorBufferResultInfo(Builder builder, String desc) {
		return output(builder, RESULT_FAILURE, desc, false);
	}

	private static ByteBuffer output(Builder b, String result, String desc, boolean encrypted) {
		String json = new ResultMsgBean(b.maxCode, b.minCode, result, desc, b.jdata).toJson();
		if (encrypted && b.tcCryptHolder != null) {
			return CipherHandler.encryptTC(json, b.zip, b.tcCryptHolder);
		}
		return CipherHandler.encryptTS(json, b.zip, encrypted && b.encrypt, b.key, b.flag);
	}

	public static class Builder {
		private final String maxCode;
		private final String minCode;
		private JSONArray jdata;
		private boolean zip;
		private boolean encrypt;
		private String key;
		private int flag;
		private String sessionId;
		private CipherHandler.TcCryptHolder tcCryptHolder;

		public Builder(String maxCode, String minCode) {
			this.maxCode = maxCode;
			this.minCode = minCode;
		}

		public void setJdata(JSONArray jdata) {
			this.jdata = jdata;
		}

		public void setZip(boolean zip) {
			this.zip = zip;
		}

		/** TS: encrypt the reply with key/flag */
		public void setEncrypt(boolean encrypt) {
			this.encrypt = encrypt;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public void setFlag(int flag) {
			this.flag = flag;
		}

		public void setSessionId(String sessionId) {
			this.sessionId = sessionId;
		}

		/** TC: encrypt the reply with this session's key (null: not encrypted) */
		public void setTcCryptHolder(CipherHandler.TcCryptHolder tcCryptHolder) {
			this.tcCryptHolder = tcCryptHolder;
		}

		public ResponseBuilder build() {
			return new ResponseBuilder(this);
		}
	}
}
