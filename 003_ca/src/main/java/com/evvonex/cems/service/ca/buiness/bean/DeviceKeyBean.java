package com.evvonex.cems.service.ca.buiness.bean;

/**
 * The fields of one "deviceKey:" + sessionId hash: the session key of a logged-in device.
 * password and keyType hold the RedisFieldDecrypt-encrypted values.
 */
public class DeviceKeyBean {
	private String devOnlyId;
	private String sessionId;
	private String password;
	private String keyType;

	public String getDevOnlyId() { return devOnlyId; }
	public void setDevOnlyId(String devOnlyId) { this.devOnlyId = devOnlyId; }
	public String getSessionId() { return sessionId; }
	public void setSessionId(String sessionId) { this.sessionId = sessionId; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getKeyType() { return keyType; }
	public void setKeyType(String keyType) { this.keyType = keyType; }

	/**
	 * Leaves out password and keyType, so logging this object writes no key material.
	 */
	@Override
	public String toString() {
		return "DeviceKeyBean [devOnlyId=" + devOnlyId + ", sessionId=" + sessionId + "]";
	}
}
