/*
 * Holder of eleven String fields with a getter and setter each and no other logic. Unlike the
 * cached online hash bean, it carries id, keyType and password and lacks activeTime and ip.
 */
package com.evvonex.cems.service.ca.domain;

/**
 * One cems_device_online row as DeviceOnlineMapper returns it. keyType and password are stored in
 * the encrypted form the device login writes.
 */
public class DevOnlineBean {
	/**
	 * id is the row id, distinct from devOnlyId.
	 */
	private String id;
	private String devOnlyId;
	private String sessionId;
	/** yyyy-MM-dd HH:mm:ss. */
	private String loginTime;
	/**
	 * Held as stored; this bean never decrypts keyType or password, so any use of the key needs a
	 * separate decrypt step.
	 */
	private String keyType;
	private String password;
	private String routeIp;
	/**
	 * udpPort and udpServicePort are text and must be parsed before use as port numbers.
	 */
	private String udpPort;
	private String udpServiceIp;
	private String udpServicePort;
	/**
	 * udpActiveTime has no stated format here, unlike loginTime; it is kept as an opaque string.
	 */
	private String udpActiveTime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getDevOnlyId() { return devOnlyId; }
	public void setDevOnlyId(String devOnlyId) { this.devOnlyId = devOnlyId; }
	public String getSessionId() { return sessionId; }
	public void setSessionId(String sessionId) { this.sessionId = sessionId; }
	public String getLoginTime() { return loginTime; }
	public void setLoginTime(String loginTime) { this.loginTime = loginTime; }
	public String getKeyType() { return keyType; }
	public void setKeyType(String keyType) { this.keyType = keyType; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getRouteIp() { return routeIp; }
	public void setRouteIp(String routeIp) { this.routeIp = routeIp; }
	public String getUdpPort() { return udpPort; }
	public void setUdpPort(String udpPort) { this.udpPort = udpPort; }
	public String getUdpServiceIp() { return udpServiceIp; }
	public void setUdpServiceIp(String udpServiceIp) { this.udpServiceIp = udpServiceIp; }
	public String getUdpServicePort() { return udpServicePort; }
	public void setUdpServicePort(String udpServicePort) { this.udpServicePort = udpServicePort; }
	public String getUdpActiveTime() { return udpActiveTime; }
	public void setUdpActiveTime(String udpActiveTime) { this.udpActiveTime = udpActiveTime; }
}
