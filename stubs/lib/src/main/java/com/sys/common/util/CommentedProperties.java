// Stand-in for the outside library com.sys.common.util (CommentedProperties): a java.util.Properties
// that keeps the file's comments, blank lines and key order when it is stored again.
package com.sys.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * load(in, charset) reads the file with that charset (UTF-8 when null). store(...) writes the
 * lines in their original order: comment and blank lines as they were, an entry whose value is
 * unchanged as it was, a changed entry as key=value, a removed entry not at all, and keys that
 * were not in the file at the end. No date header is added. The boolean of store is escUnicode:
 * true writes characters outside printable ASCII as \\uXXXX (safe for any reader, including
 * Properties.load(InputStream)); false writes them as they are. store(OutputStream) escapes.
 * Streams are written in the charset of the last load (UTF-8 by default) and flushed, not closed.
 * setProperty(key, null) stores "" (java.util.Properties would throw).
 */
public class CommentedProperties extends Properties {

	private static final long serialVersionUID = 1L;

	/** The file cems.dat in the working directory (a program runs in its bin/ folder), else in bin/ below it. */
	public static final String CEMS_DAT = "cems.dat";

	/** The loaded lines: raw text, and for an entry its key and the value it was loaded with. */
	private final List<String[]> lines = new ArrayList<String[]>();
	private final Set<String> added = new LinkedHashSet<String>();
	private Charset charset = StandardCharsets.UTF_8;
	private transient Properties cemsDat;

	public synchronized void load(InputStream in, String charsetName) throws IOException {
		charset = charsetName == null ? StandardCharsets.UTF_8 : Charset.forName(charsetName);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, charset));
		StringBuilder logical = null;
		String line;
		while ((line = reader.readLine()) != null) {
			if (logical == null) {
				String t = line.trim();
				if (t.isEmpty() || t.charAt(0) == '#' || t.charAt(0) == '!') {
					lines.add(new String[] { line, null, null });
					continue;
				}
				logical = new StringBuilder(line);
			} else {
				logical.append('\n').append(line);
			}
			if (!continues(line)) {
				addEntry(logical.toString());
				logical = null;
			}
		}
		if (logical != null) {
			addEntry(logical.toString());
		}
	}

	private static boolean continues(String line) {
		int n = 0;
		for (int i = line.length() - 1; i >= 0 && line.charAt(i) == '\\'; i--) {
			n++;
		}
		return n % 2 == 1;
	}

	private void addEntry(String text) throws IOException {
		Properties one = new Properties();
		one.load(new StringReader(text));
		for (String key : one.stringPropertyNames()) {
			String value = one.getProperty(key);
			super.put(key, value);
			added.remove(key);
			lines.add(new String[] { text, key, value });
		}
	}

	@Override
	public synchronized Object setProperty(String key, String value) {
		if (!containsKey(key)) {
			added.add(key);
		}
		return super.put(key, value == null ? "" : value);
	}

	public void store(OutputStream out) throws IOException {
		store(out, true);
	}

	public void store(OutputStream out, boolean escUnicode) throws IOException {
		Writer writer = new OutputStreamWriter(out, charset);
		store(writer, escUnicode);
	}

	public synchronized void store(Writer writer, boolean escUnicode) throws IOException {
		String nl = System.lineSeparator();
		Set<String> written = new HashSet<String>();
		for (String[] line : lines) {
			String key = line[1];
			if (key == null) {
				writer.write(line[0] + nl);
			} else if (containsKey(key) && written.add(key)) {
				String value = getProperty(key);
				writer.write((value.equals(line[2]) ? line[0] : entry(key, value, escUnicode)) + nl);
			}
		}
		Set<String> rest = new LinkedHashSet<String>(added);
		rest.addAll(new TreeSet<String>(stringPropertyNames()));
		for (String key : rest) {
			if (containsKey(key) && written.add(key)) {
				writer.write(entry(key, getProperty(key), escUnicode) + nl);
			}
		}
		writer.flush();
	}

	private static String entry(String key, String value, boolean escUnicode) {
		return escape(key, true, escUnicode) + "=" + escape(value, false, escUnicode);
	}

	private static String escape(String s, boolean isKey, boolean escUnicode) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\t': b.append("\\t"); break;
			case '\n': b.append("\\n"); break;
			case '\r': b.append("\\r"); break;
			case '\f': b.append("\\f"); break;
			case '\\': b.append("\\\\"); break;
			case ' ': b.append(isKey || i == 0 ? "\\ " : " "); break;
			case '=': case ':': case '#': case '!': b.append(isKey ? "\\" : "").append(c); break;
			default:
				if (escUnicode && (c < 0x20 || c > 0x7e)) {
					b.append(String.format("\\u%04X", (int) c));
				} else {
					b.append(c);
				}
			}
		}
		return b.toString();
	}

	/**
	 * The value of key in cems.dat (read once per instance, UTF-8; found as PathUtil finds it: the
	 * working directory, else its bin/ folder), or null when the key or the file is missing. Its
	 * path.* keys name the program's settings files, e.g. path.config.properties=../config/config.properties;
	 * values are returned as written (a relative path is relative to the working directory).
	 */
	public synchronized String getPropertyFromCemsDat(String key) {
		if (cemsDat == null) {
			CommentedProperties dat = new CommentedProperties();
			File file = new File(CEMS_DAT);
			if (!file.isFile() && new File("bin", CEMS_DAT).isFile()) {
				file = new File("bin", CEMS_DAT);
			}
			try (InputStream in = new FileInputStream(file)) {
				dat.load(in, "UTF-8");
			} catch (IOException e) {
				System.err.println("CommentedProperties: cannot read " + file.getAbsolutePath() + ": " + e);
			}
			cemsDat = dat;
		}
		return cemsDat.getProperty(key);
	}
}
