/*
 * Serializable holder of the config server address; the port stays as text, with no parsing or
 * range check.
 */
package com.evvonex.cems.service.base.bean;

import java.io.Serializable;

/** 
 * @ClassName: ConfigBean 
 * @Description: 配置服务地址（config.properties：server.ip、server.port）。
 */
public class ConfigBean implements Serializable {

	/**
	 * Fixed id, so serialized instances stay readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 5457414930656998566L;

	private String ip; //配置服务IP
	private String port; //配置服务端口

	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
}
