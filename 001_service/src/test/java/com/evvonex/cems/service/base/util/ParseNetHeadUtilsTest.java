/*
 * Builds a packet by hand in the 52-byte header layout and parses it with
 * ParseNetHeadUtils.getNetHead. Each NetHeadBean field is read by reflection and compared as text.
 * A second test checks that a header size reaching past the packet's end is refused.
 */
package com.evvonex.cems.service.base.util;

import static org.junit.Assert.assertEquals;

import com.evvonex.cems.service.base.bean.NetHeadBean;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Job: parsing the 52-byte net header (big-endian) and the data after it. */
public class ParseNetHeadUtilsTest {

	@Test
	public void readsEachHeaderFieldAndTheData() throws Exception {
		NetHeadBean head = ParseNetHeadUtils.getNetHead(packet(52, "{\"a\":1}"));
		// The crc bytes 12 34 ab cd read as "1234abcd" and session bytes 0..15 as lower-case hex.
		// maxCode bytes 00 ff 0c 00 read as upper-case "00FF0C00", and the zip short 1 shows as
		// "true".
		String[] expected = { "flag=CEMS", "version=1", "size=7", "checkCode=1234abcd", "sessionId=000102030405060708090a0b0c0d0e0f",
				"msgCode=9", "maxCode=00FF0C00", "minCode=12", "headSize=52", "zip=true", "count=2", "index=1", "data={\"a\":1}" };
		for (String e : expected) {
			String name = e.substring(0, e.indexOf('='));
			java.lang.reflect.Field field = NetHeadBean.class.getDeclaredField(name);
			field.setAccessible(true);
			assertEquals(name, e.substring(name.length() + 1), String.valueOf(field.get(head)));
		}
	}

	@Test(expected = RuntimeException.class)
	public void aHeadSizeBeyondThePacketIsRefused() {
		// headSize 60 against a 54-byte packet (52 + the 2 bytes of "{}") puts the data start past
		// the end.
		ParseNetHeadUtils.getNetHead(packet(60, "{}"));
	}

	private static byte[] packet(int headSize, String data) {
		byte[] body = data.getBytes(StandardCharsets.UTF_8);
		ByteBuffer b = ByteBuffer.allocate(52 + body.length);
		b.put("CEMS".getBytes(StandardCharsets.US_ASCII)).putInt(1).putInt(body.length);
		b.put(new byte[] { 0x12, 0x34, (byte) 0xab, (byte) 0xcd });
		for (int i = 0; i < 16; i++) {
			b.put((byte) i);
		}
		b.putInt(9).put(new byte[] { 0x00, (byte) 0xff, 0x0c, 0x00 }).putInt(12);
		// Four shorts: the headSize parameter, then 1, 2 and 1 for the zip, count and index
		// fields.
		b.putShort((short) headSize).putShort((short) 1).putShort((short) 2).putShort((short) 1);
		return b.put(body).array();
	}
}
