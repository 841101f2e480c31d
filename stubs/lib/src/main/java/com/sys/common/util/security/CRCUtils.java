// Stand-in for the outside library com.sys.common.util (security.CRCUtils): CRC32 via java.util.zip.
package com.sys.common.util.security;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * The check code is the CRC32 value as 8 lower-case hex digits, zero-padded (e.g. "0a1b2c3d"):
 * the same text as the 4 CRC bytes of a net header shown in hex (big-endian).
 */
public class CRCUtils {

	private CRCUtils() {}

	public static String getCRC32StringValue(byte[] bytes) {
		CRC32 crc = new CRC32();
		crc.update(bytes);
		return toString(crc);
	}

	/** CRC32 of the string's UTF-8 bytes. */
	public static String getCRC32StringValue(String str) {
		return getCRC32StringValue(str.getBytes(StandardCharsets.UTF_8));
	}

	/** CRC32 of everything left in the stream, which is read to its end but not closed. */
	public static String getCRC32StringValue(InputStream in) throws IOException {
		CRC32 crc = new CRC32();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			crc.update(buffer, 0, n);
		}
		return toString(crc);
	}

	private static String toString(CRC32 crc) {
		return String.format("%08x", crc.getValue());
	}
}
