/*
 * BaseEncryptDecryptUtils fills this mutable holder and ServiceInvokerHandler.invokeTS reads it.
 * The crc, key and flag are sent with getDataTS, and null data makes invokeTS throw before any
 * call.
 */
package com.evvonex.cems.service.base.bean;

import java.nio.ByteBuffer;

/** 
 * @ClassName: BaseEnDecryptResultBean 
 * @Description: BaseEncryptDecryptUtils 加解密结果：result为"0"成功，否则为错误码（如"0403" CRC校验失败）。
 */
public class BaseEnDecryptResultBean {

	private String result; //结果码
	private String key; //加密密钥
	/**
	 * The number of key characters used; 16 or less selects DES, anything higher selects AES.
	 */
	private int flag; //加密算法标识
	private String crc; //CRC校验码
	private ByteBuffer data; //数据

	public void setResult(String result) {
		this.result = result;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getCrc() {
		return crc;
	}
	public void setCrc(String crc) {
		this.crc = crc;
	}
	public ByteBuffer getData() {
		return data;
	}
	public void setData(ByteBuffer data) {
		this.data = data;
	}
}
