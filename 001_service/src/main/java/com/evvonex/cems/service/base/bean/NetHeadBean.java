/*
 * Holds the values decoded from a network packet header together with the data that follows the
 * header. Fields are filled one by one through setters. Hexadecimal header values are kept as text
 * and counters as int.
 */
package com.evvonex.cems.service.base.bean;

import java.io.Serializable;

/** 
 * @ClassName: NetHeadBean 
 * @Description: 52字节网络包头解析结果（见 ParseNetHeadUtils）及包头后的数据。
 */
public class NetHeadBean implements Serializable {

	/**
	 * Fixed serial version, so serialized instances stay compatible while fields are unchanged.
	 */
	private static final long serialVersionUID = 5180091673919555140L;

	private String flag; //标识
	private int version; //总版本号
	private int size; //CRC-Size
	/**
	 * Hex text of the CRC, not a number, so comparisons must match its case and length.
	 */
	private String checkCode; //CRC校验码（十六进制）
	private String sessionId; //SessionId（十六进制）
	private int msgCode; //消息Code
	private String maxCode; //MaxCode（十六进制大写）
	private String minCode; //MinCode
	private int headSize; //头的尺寸
	/**
	 * Tells whether data was compressed in the packet.
	 */
	private boolean zip; //是否压缩
	/**
	 * Together with index, places this packet within a protocol message split over count packets.
	 */
	private int count; //协议总包个数
	private int index; //协议包序号
	/**
	 * The body after the header, held as a String rather than raw bytes.
	 */
	private String data; //数据

	public void setFlag(String flag) {
		this.flag = flag;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public void setMsgCode(int msgCode) {
		this.msgCode = msgCode;
	}
	public void setMaxCode(String maxCode) {
		this.maxCode = maxCode;
	}
	public void setMinCode(String minCode) {
		this.minCode = minCode;
	}
	public void setHeadSize(int headSize) {
		this.headSize = headSize;
	}
	public void setZip(boolean zip) {
		this.zip = zip;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setData(String data) {
		this.data = data;
	}
}
