// Stand-in for the outside library com.sys.common.util (compress.Compressor): ZIP via java.util.zip.
package com.sys.common.util.compress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.EnumMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Compressed data travels as text, because the callers pass it on through UTF-8 strings (CRC,
 * AES): compress(data) = the Base64 text (java.util.Base64, basic alphabet, padded, no line
 * breaks, as ASCII bytes) of a ZIP archive holding one entry named "data" with the bytes of data.
 * decompress reverses it; it also accepts Base64 with line breaks. Bad input throws
 * IllegalArgumentException. Both read the buffer's remaining bytes
 * without moving its position.
 */
public class Compressor {

	private static final String ENTRY = "data";
	private static final Map<CompressFormat, Compressor> INSTANCES = new EnumMap<CompressFormat, Compressor>(CompressFormat.class);

	static {
		for (CompressFormat format : CompressFormat.values()) {
			INSTANCES.put(format, new Compressor(format));
		}
	}

	private final CompressFormat format;

	private Compressor(CompressFormat format) {
		this.format = format;
	}

	public static Compressor getInstance(CompressFormat format) {
		return INSTANCES.get(format);
	}

	public ByteBuffer compress(ByteBuffer data) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(ENTRY));
			zip.write(toArray(data));
			zip.closeEntry();
		} catch (IOException e) {
			throw new IllegalStateException(format + " compression failed", e);
		}
		return ByteBuffer.wrap(Base64.getEncoder().encode(bytes.toByteArray()));
	}

	public ByteBuffer decompress(ByteBuffer data) {
		byte[] in = Base64.getMimeDecoder().decode(new String(toArray(data), StandardCharsets.US_ASCII).trim());
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(in))) {
			if (zip.getNextEntry() == null) {
				throw new IllegalArgumentException("no entry in the " + format + " data");
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = zip.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return ByteBuffer.wrap(out.toByteArray());
		} catch (IOException e) {
			throw new IllegalArgumentException("not " + format + " data", e);
		}
	}

	private static byte[] toArray(ByteBuffer data) {
		ByteBuffer copy = data.duplicate();
		byte[] bytes = new byte[copy.remaining()];
		copy.get(bytes);
		return bytes;
	}
}
