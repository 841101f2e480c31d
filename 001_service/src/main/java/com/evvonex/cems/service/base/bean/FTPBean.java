/*
 * Holds FTP connection settings as plain strings with only getters and setters. No value is parsed
 * or checked here, so port and bufferSize must be turned into numbers by whoever reads them, and
 * any field never set stays null.
 */
package com.evvonex.cems.service.base.bean;

import java.io.Serializable;

/** 
 * @ClassName: FTPBean 
 * @Description: FTP配置（ftp.properties 的 ftp.* 键）。
 */
public class FTPBean implements Serializable {

	/**
	 * Fixed serial version, so serialized instances stay readable while the set of fields is
	 * unchanged.
	 */
	private static final long serialVersionUID = 8548099766859293092L;

	private String ip; //地址
	/**
	 * Kept as text, so a non-numeric port is only noticed where it is parsed.
	 */
	private String port; //端口
	private String username; //用户名
	private String password; //密码
	private String charset; //字符集
	private String encoding; //编码
	/**
	 * Also text, so its unit and numeric form are left to the reader of this value.
	 */
	private String bufferSize; //缓冲区大小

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
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getCharset() {
		return charset;
	}
	public void setCharset(String charset) {
		this.charset = charset;
	}
	public String getEncoding() {
		return encoding;
	}
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	public String getBufferSize() {
		return bufferSize;
	}
	public void setBufferSize(String bufferSize) {
		this.bufferSize = bufferSize;
	}
}
