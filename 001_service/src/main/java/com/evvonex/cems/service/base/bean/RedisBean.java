/*
 * Holds the Redis host and port as text. The port must be parsed to a number before use, and both
 * fields stay null until set.
 */
package com.evvonex.cems.service.base.bean;

import java.io.Serializable;

/** 
 * @ClassName: RedisBean 
 * @Description: Redis连接配置（redis.properties：redis.host、redis.port）。
 */
public class RedisBean implements Serializable {

	/**
	 * Fixed serial version for stable serialized form.
	 */
	private static final long serialVersionUID = 1302937964474309450L;

	private String host; //主机
	private String port; //端口

	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
}
