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
	 * the one cems.dat names as path.config.properties (working directory = bin/).
	 */
	public static ClientHandler getConfigServiceClient() {
		CommentedProperties config = new CommentedProperties();
		String path = config.getPropertyFromCemsDat("path.config.properties");
		try (InputStream in = new FileInputStream(path)) {
			config.load(in, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException("cannot read config.properties " + path, e);
		}
		int port = Integer.parseInt(config.getProperty("server.port").trim());
		return new ClientHandler(config.getProperty("server.ip").trim(), port, TIMEOUT);
	}
}
