package com.evvonex.cems.service.base.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * 字节转换工具
 * @ClassName: ByteConvertUtils 
 * @Description: 网络头字段的字节转换
 *
 * Numbers are read in network byte order (big-endian), the order of java.nio.ByteBuffer, with
 * which the packets are built, and the same order in which ParseNetHeadUtils turns the MaxCode
 * bytes into its hex text (bytes 00 01 04 00 read as "00010400").
 */
public class ByteConvertUtils {

	/**
	 * Text of a fixed-size C char field: UTF-8 (as ByteBufferUtils), up to the first NUL byte.
	 */
	public static String getString(byte[] bytes) {
		int len = 0;
		while (len < bytes.length && bytes[len] != 0) {
			len++;
		}
		return new String(bytes, 0, len, StandardCharsets.UTF_8);
	}

	/**
	 * Signed 32-bit value of the first 4 bytes, big-endian.
	 */
	public static int getInt(byte[] bytes) {
		return ByteBuffer.wrap(bytes).getInt();
	}

	/**
	 * Signed 16-bit value of the first 2 bytes, big-endian.
	 */
	public static short getShort(byte[] bytes) {
		return ByteBuffer.wrap(bytes).getShort();
	}

	/**
	 * Two lower-case hex digits per byte, in byte order: {0x0a, 0xff} gives "0aff".
	 */
	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
