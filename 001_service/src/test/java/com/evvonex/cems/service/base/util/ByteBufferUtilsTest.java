/*
 * Passes bytes that are not UTF-8 text through the buffer, array and stream conversions unchanged,
 * and checks that text decoding refuses them.
 */
package com.evvonex.cems.service.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;

import org.junit.Test;

/** Job: the conversions between buffers, byte arrays, streams and UTF-8 text. */
public class ByteBufferUtilsTest {

	/**
	 * Bytes that the second test expects UTF-8 decoding to refuse, including a zero byte.
	 */
	private static final byte[] BINARY = { (byte) 0xff, 0x00, (byte) 0x80, (byte) 0xc3, 0x28 };

	@Test
	public void binaryBytesComeBackUnchangedAndAnEmptyStreamGivesNull() throws Exception {
		assertArrayEquals(BINARY, ByteBufferUtils.byteBuffer2ByteArray(ByteBuffer.wrap(BINARY)));
		assertArrayEquals(BINARY, ByteBufferUtils.byteBuffer2InputStream(ByteBuffer.wrap(BINARY)).readAllBytes());
		// An empty stream gives null, not an empty buffer.
		assertNull(ByteBufferUtils.inputStream2ByteBuffer(new ByteArrayInputStream(new byte[0])));
	}

	@Test
	public void bytesThatAreNotUtf8TextAreACodingError() {
		try {
			ByteBufferUtils.byteBuffer2String(ByteBuffer.wrap(BINARY));
			fail("no coding error");
		} catch (RuntimeException e) {
			// The decoding failure reaches the caller as a RuntimeException whose cause is the
			// CharacterCodingException.
			assertTrue(e.getCause() instanceof CharacterCodingException);
		}
	}
}
