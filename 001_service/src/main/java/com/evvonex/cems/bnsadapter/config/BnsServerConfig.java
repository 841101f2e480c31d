/*
 * Holds the BNS server's host and port, both fixed at creation; Build trims both values and parses
 * the port to an int.
 */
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
	 * Null input throws NullPointerException and a non-numeric port throws NumberFormatException;
	 * for example, " 9090 " gives 9090.
	 */
	public static BnsServerConfig Build(String host, String port) {
		return new BnsServerConfig(host.trim(), Integer.parseInt(port.trim()));
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
