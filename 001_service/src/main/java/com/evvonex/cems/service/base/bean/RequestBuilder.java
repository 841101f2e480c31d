/*
 * Captures one request as fixed header values plus a body buffer, built through the nested
 * Builder, and hands them to CipherHandler to unpack. Per request only the TS fields or only the
 * TC fields matter; the rest keep the defaults null, false or 0. The one call that changes state
 * is decryptTC. It stores the session's crypt holder for the reply, so getTcCryptHolder returns
 * null until decryptTC has run.
 */
package com.evvonex.cems.service.base.bean;

import com.evvonex.cems.base.CipherHandler;

import java.nio.ByteBuffer;

/**
 * One request as received by getDataTS / getDataTC. TS requests carry isEncrypt, key and flag;
 * TC requests carry sessionId and msgCode.
 */
public class RequestBuilder {

	private final String maxCode;
	private final String minCode;
	private final String checkCode;
	private final boolean zip;
	/**
	 * The same buffer object given to Builder.data, not a copy, so its position and limit are
	 * shared with the caller.
	 */
	private final ByteBuffer data;
	private final boolean encrypt;
	private final String key;
	private final int flag;
	private final int msgCode;
	private final String sessionId;
	/** set by decryptTC */
	private CipherHandler.TcCryptHolder tcCryptHolder;

	/**
	 * Private, so instances come only from Builder.build. Each field is copied once, so later
	 * builder changes do not reach a request already built.
	 */
	private RequestBuilder(Builder b) {
		this.maxCode = b.maxCode;
		this.minCode = b.minCode;
		this.checkCode = b.checkCode;
		this.zip = b.zip;
		this.data = b.data;
		this.encrypt = b.encrypt;
		this.key = b.key;
		this.flag = b.flag;
		this.msgCode = b.msgCode;
		this.sessionId = b.sessionId;
	}

	/** unpacks a TS request (see CipherHandler.decryptTS) */
	public CipherHandler.TsCryptHelper decryptTS() {
		// Only the TS fields go in; sessionId and msgCode play no part here.
		return CipherHandler.decryptTS(checkCode, zip, data, encrypt, key, flag);
	}

	/** unpacks a TC request and keeps the session's key for the reply (see CipherHandler.decryptTC) */
	public CipherHandler.TcCryptHelper decryptTC() {
		CipherHandler.TcCryptHelper helper = CipherHandler.decryptTC(checkCode, zip, data, sessionId);
		// A null helper leaves the holder null instead of throwing, and each new call overwrites
		// the holder kept by the last one.
		tcCryptHolder = helper == null ? null : helper.getTcCryptHolder();
		return helper;
	}

	public String getMaxCode() {
		return maxCode;
	}

	public String getMinCode() {
		return minCode;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public boolean isZip() {
		return zip;
	}

	public ByteBuffer getData() {
		return data;
	}

	public boolean isEncrypt() {
		return encrypt;
	}

	public String getKey() {
		return key;
	}

	public int getFlag() {
		return flag;
	}

	public String getSessionId() {
		return sessionId;
	}

	public CipherHandler.TcCryptHolder getTcCryptHolder() {
		return tcCryptHolder;
	}

	/** for logs: no key, no data */
	@Override
	public String toString() {
		// Shows only the remaining byte count of data. For example, a buffer at position 4 with
		// limit 20 prints dataBytes=16.
		return "RequestBuilder[maxCode=" + maxCode + ", minCode=" + minCode + ", checkCode=" + checkCode + ", isZip=" + zip
				+ ", isEncrypt=" + encrypt + ", flag=" + flag + ", sessionId=" + sessionId + ", msgCode=" + msgCode
				+ ", dataBytes=" + (data == null ? "null" : String.valueOf(data.remaining())) + "]";
	}

	public static class Builder {
		private final String maxCode;
		private final String minCode;
		private String checkCode;
		private boolean zip;
		private ByteBuffer data;
		private boolean encrypt;
		private String key;
		private int flag;
		private int msgCode;
		private String sessionId;

		/**
		 * maxCode and minCode are fixed here; every other field is optional and defaults to null,
		 * false or 0.
		 */
		public Builder(String maxCode, String minCode) {
			this.maxCode = maxCode;
			this.minCode = minCode;
		}

		public Builder checkCode(String checkCode) {
			this.checkCode = checkCode;
			return this;
		}

		public Builder isZip(boolean isZip) {
			this.zip = isZip;
			return this;
		}

		public Builder data(ByteBuffer data) {
			this.data = data;
			return this;
		}

		public Builder isEncrypt(boolean isEncrypt) {
			this.encrypt = isEncrypt;
			return this;
		}

		public Builder key(String key) {
			this.key = key;
			return this;
		}

		public Builder flag(int flag) {
			this.flag = flag;
			return this;
		}

		public Builder msgCode(int msgCode) {
			this.msgCode = msgCode;
			return this;
		}

		public Builder sessionId(String sessionId) {
			this.sessionId = sessionId;
			return this;
		}

		/**
		 * May be called more than once, and each result shares the same data buffer.
		 */
		public RequestBuilder build() {
			return new RequestBuilder(this);
		}
	}
}
