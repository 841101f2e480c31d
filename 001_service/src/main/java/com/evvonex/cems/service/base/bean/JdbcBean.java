/*
 * Holds database connection settings as strings: dialect, driver class name, URL and credentials.
 * It has no behavior beyond get and set, and fields never set stay null.
 */
package com.evvonex.cems.service.base.bean;

import java.io.Serializable;

/** 
 * @ClassName: JdbcBean 
 * @Description: 数据库连接配置（jdbc.properties：dialect、driverName、url、username、password）。
 */
public class JdbcBean implements Serializable {

	/**
	 * Fixed serial version, so serialized instances stay compatible while fields are unchanged.
	 */
	private static final long serialVersionUID = 5566147605252358141L;

	private String dialect; //数据库方言
	/**
	 * Only the class name as text; nothing here loads the class.
	 */
	private String driverName; //驱动类
	private String url; //连接地址
	private String username; //用户名
	private String password; //密码

	public String getDialect() {
		return dialect;
	}
	public void setDialect(String dialect) {
		this.dialect = dialect;
	}
	public String getDriverName() {
		return driverName;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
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
}
