// Stand-in for the outside library com.evvonex.im (client.ConfigServerUtil): finds the config server
// (registry) of this service.
package com.evvonex.im.client;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.evvonex.im.client.pool.ClientHandler;
import com.sys.common.util.CommentedProperties;

public class ConfigServerUtil {

	/** Connect and read timeout of registry calls, ms. */
	public static final int TIMEOUT = 5000;

	private ConfigServerUtil() {}

	/**
	 * A client for the config server named by server.ip and server.port of the service's
	 * config.properties, read on every call (the address service may rewrite them). The file is
	 * the one cems.dat names as path.config.properties (working directory = bin/), else
	 * config.properties at the classpath root (Tomcat). Missing settings throw IllegalStateException.
	 */
	public static ClientHandler getConfigServiceClient() {
		CommentedProperties config = new CommentedProperties();
		String path = config.getPropertyFromCemsDat("path.config.properties");
		try (InputStream in = path != null ? new FileInputStream(path)
				: ConfigServerUtil.class.getResourceAsStream("/config.properties")) {
			if (in == null) {
				throw new IllegalStateException("no config.properties (cems.dat has no path.config.properties)");
			}
			config.load(in, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException("cannot read config.properties " + path, e);
		}
		String ip = config.getProperty("server.ip");
		String port = config.getProperty("server.port");
		if (ip == null || ip.trim().isEmpty() || port == null || port.trim().isEmpty()) {
			throw new IllegalStateException("server.ip/server.port missing in config.properties " + path);
		}
		return new ClientHandler(ip.trim(), Integer.parseInt(port.trim()), TIMEOUT);
	}
}
