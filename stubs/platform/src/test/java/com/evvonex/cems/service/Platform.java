package com.evvonex.cems.service;

import com.evvonex.cems.service.base.SystemConstants;
import com.sys.common.util.CommentedProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import standin.PlatformStandIn;

/**
 * Test helper of the base library job tests: the stand-in started once per test JVM with
 * src/test/standin-test.properties (registry 19300, address service 19360, HTTP 19381), and the
 * settings files of the service under test (target/run/config, named by target/run/bin/cems.dat).
 */
public final class Platform {

	public static final int WEB_PORT = 19381;
	private static PlatformStandIn standIn;

	private Platform() {
	}

	public static synchronized void start() throws IOException {
		if (standIn == null) {
			standIn = PlatformStandIn.start(new File("../../../src/test/standin-test.properties"));
		}
	}

	/** A key of a settings file (SystemConstants.PATH_*). */
	public static String get(String file, String key) throws IOException {
		return load(file).getProperty(key);
	}

	/** Sets a key of a settings file (SystemConstants.PATH_*). */
	public static void set(String file, String key, String value) throws IOException {
		CommentedProperties p = load(file);
		p.setProperty(key, value);
		try (OutputStream out = new FileOutputStream(file)) {
			p.store(out, false);
		}
	}

	public static String config(String key) throws IOException {
		return get(SystemConstants.PATH_CONFIG_PROPERTIES, key);
	}

	private static CommentedProperties load(String file) throws IOException {
		CommentedProperties p = new CommentedProperties();
		try (InputStream in = new FileInputStream(file)) {
			p.load(in, "UTF-8");
		}
		return p;
	}
}
