/*
 * Plain bean of ten String fields with a getter and setter each and no other logic. It does not
 * override toString, so logging it prints only the class name and hash code.
 */
package com.evvonex.cems.service.ca.buiness.bean;

/**
 * The fields of one "deviceOnline:" + devOnlyId hash, as the device login writes them (times are
 * yyyy-MM-dd HH:mm:ss). A devOnlyId of "penetrate" marks the placeholder cached for a device
 * that is not online.
 */
public class DeviceOnlineBean {
	/**
	 * Compared with "penetrate" to tell the placeholder from a real online record, so a real
	 * device id equal to that word would read as offline.
	 */
	private String devOnlyId;
	private String sessionId;
	/**
	 * activeTime, loginTime and udpActiveTime are text in one fixed-width format, so plain string
	 * order matches time order; for example, "2020-01-02 00:00:00" sorts after "2020-01-01
	 * 23:59:59".
	 */
	private String activeTime;
	private String loginTime;
	private String routeIp;
	private String ip;
	/**
	 * udpPort and udpServicePort are strings; a caller needing a number must parse them, for
	 * example "19201" to 19201.
	 */
	private String udpPort;
	private String udpServiceIp;
	private String udpServicePort;
	private String udpActiveTime;

	public String getDevOnlyId() { return devOnlyId; }
	public void setDevOnlyId(String devOnlyId) { this.devOnlyId = devOnlyId; }
	public String getSessionId() { return sessionId; }
	public void setSessionId(String sessionId) { this.sessionId = sessionId; }
	public String getActiveTime() { return activeTime; }
	public void setActiveTime(String activeTime) { this.activeTime = activeTime; }
	public String getLoginTime() { return loginTime; }
	public void setLoginTime(String loginTime) { this.loginTime = loginTime; }
	public String getRouteIp() { return routeIp; }
	public void setRouteIp(String routeIp) { this.routeIp = routeIp; }
	public String getIp() { return ip; }
	public void setIp(String ip) { this.ip = ip; }
	public String getUdpPort() { return udpPort; }
	public void setUdpPort(String udpPort) { this.udpPort = udpPort; }
	public String getUdpServiceIp() { return udpServiceIp; }
	public void setUdpServiceIp(String udpServiceIp) { this.udpServiceIp = udpServiceIp; }
	public String getUdpServicePort() { return udpServicePort; }
	public void setUdpServicePort(String udpServicePort) { this.udpServicePort = udpServicePort; }
	public String getUdpActiveTime() { return udpActiveTime; }
	public void setUdpActiveTime(String udpActiveTime) { this.udpActiveTime = udpActiveTime; }
}
