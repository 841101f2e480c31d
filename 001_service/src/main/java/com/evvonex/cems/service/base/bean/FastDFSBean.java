/*
 * Carries FastDFS client settings as strings: tracker address, connect and network timeouts, and
 * charset. Nothing is converted here, and unset fields stay null.
 */
package com.evvonex.cems.service.base.bean;

import java.io.Serializable;

/** 
 * @ClassName: FastDFSBean 
 * @Description: FastDFS配置（fastdfs.properties：tracker_server、connect_timeout、network_timeout、charset）。
 */
public class FastDFSBean implements Serializable {

	/**
	 * Fixed serial version, so serialized instances stay compatible while fields are unchanged.
	 */
	private static final long serialVersionUID = 4472372156980035837L;

	private String trackerServer; //tracker服务地址
	/**
	 * A string, not a number, so the timeout must be parsed before use.
	 */
	private String connectTimeout; //连接超时
	private String networkTimeout; //网络超时
	private String charset; //字符集

	public String getTrackerServer() {
		return trackerServer;
	}
	public void setTrackerServer(String trackerServer) {
		this.trackerServer = trackerServer;
	}
	public String getConnectTimeout() {
		return connectTimeout;
	}
	public void setConnectTimeout(String connectTimeout) {
		this.connectTimeout = connectTimeout;
	}
	public String getNetworkTimeout() {
		return networkTimeout;
	}
	public void setNetworkTimeout(String networkTimeout) {
		this.networkTimeout = networkTimeout;
	}
	public String getCharset() {
		return charset;
	}
	public void setCharset(String charset) {
		this.charset = charset;
	}
}
