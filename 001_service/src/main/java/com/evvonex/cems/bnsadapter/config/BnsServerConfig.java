package com.evvonex.cems.bnsadapter.config;

/**
 * BNS服务地址, as kept in the inititem bnsServerInfo {"bnsHost":..., "bnsPort":...}.
 */
public class BnsServerConfig {

	private final String host;

	private final int port;

	private BnsServerConfig(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * Throws IllegalArgumentException for a blank host or a port that is not a number in 1..65535.
	 */
	public static BnsServerConfig Build(String host, String port) {
		if (host == null || host.trim().isEmpty()) {
			throw new IllegalArgumentException("bnsHost为空");
		}
		int portNumber;
		try {
			portNumber = Integer.parseInt(port == null ? "" : port.trim());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("bnsPort非法:" + port);
		}
		if (portNumber < 1 || portNumber > 65535) {
			throw new IllegalArgumentException("bnsPort非法:" + port);
		}
		return new BnsServerConfig(host.trim(), portNumber);
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	@Override
	public String toString() {
		return host + ":" + port;
	}
}
