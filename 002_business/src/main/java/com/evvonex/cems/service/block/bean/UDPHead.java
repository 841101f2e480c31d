package com.evvonex.cems.service.block.bean;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

/**
 * The 52-byte header in front of a block packet's JSON, in the layout ParseNetHeadUtils reads
 * (big-endian): flag(4) version(4) size(4) crc(4) sessionId(16) msgCode(4) maxCode(4) minCode(4)
 * headSize(2) type(2) count(2) index(2). The flag is text padded with NUL bytes; crc, sessionId
 * and maxCode are hex text (maxCode with or without "0x") sent as their bytes.
 */
public class UDPHead {

	private static final int SIZE = 52;

	private String dwFlag = "";
	private int dwVersion;
	private int dwSize;
	private String dwCrc = "";
	private String szSessionId = "";
	private int dwMsgCode;
	private String dwMaxCode = "";
	private int dwMinCode;
	private short wHeadSize;
	private short wType;
	private short wCount;
	private short wIndex;

	public void setDwFlag(String dwFlag) {
		this.dwFlag = dwFlag;
	}

	public void setDwVersion(int dwVersion) {
		this.dwVersion = dwVersion;
	}

	public void setDwSize(int dwSize) {
		this.dwSize = dwSize;
	}

	public void setDwCrc(String dwCrc) {
		this.dwCrc = dwCrc;
	}

	public void setSzSessionId(String szSessionId) {
		this.szSessionId = szSessionId;
	}

	public void setDwMsgCode(int dwMsgCode) {
		this.dwMsgCode = dwMsgCode;
	}

	public void setDwMaxCode(String dwMaxCode) {
		this.dwMaxCode = dwMaxCode;
	}

	public void setDwMinCode(int dwMinCode) {
		this.dwMinCode = dwMinCode;
	}

	public void setwHeadSize(short wHeadSize) {
		this.wHeadSize = wHeadSize;
	}

	public void setwType(int wType) {
		this.wType = (short) wType;
	}

	public void setwCount(int wCount) {
		this.wCount = (short) wCount;
	}

	public void setwIndex(short wIndex) {
		this.wIndex = wIndex;
	}

	/** The header's 52 bytes. */
	public byte[] getCBuffer() {
		ByteBuffer buffer = ByteBuffer.allocate(SIZE);
		buffer.put(fixed(dwFlag.getBytes(StandardCharsets.UTF_8), 4));
		buffer.putInt(dwVersion);
		buffer.putInt(dwSize);
		buffer.put(hex(dwCrc, 4));
		buffer.put(hex(szSessionId, 16));
		buffer.putInt(dwMsgCode);
		buffer.put(hex(dwMaxCode, 4));
		buffer.putInt(dwMinCode);
		buffer.putShort(wHeadSize);
		buffer.putShort(wType);
		buffer.putShort(wCount);
		buffer.putShort(wIndex);
		return buffer.array();
	}

	/** The bytes of hex text (a leading "0x" dropped), right-aligned in a field of size bytes. */
	private static byte[] hex(String text, int size) {
		String digits = text.startsWith("0x") || text.startsWith("0X") ? text.substring(2) : text;
		byte[] bytes = HexFormat.of().parseHex(digits.length() % 2 == 1 ? "0" + digits : digits);
		byte[] field = new byte[size];
		int n = Math.min(size, bytes.length);
		System.arraycopy(bytes, bytes.length - n, field, size - n, n);
		return field;
	}

	/** bytes cut or padded with NUL bytes to size. */
	private static byte[] fixed(byte[] bytes, int size) {
		byte[] field = new byte[size];
		System.arraycopy(bytes, 0, field, 0, Math.min(size, bytes.length));
		return field;
	}
}
