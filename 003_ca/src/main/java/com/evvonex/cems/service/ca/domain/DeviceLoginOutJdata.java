package com.evvonex.cems.service.ca.domain;

/**
 * One jdata entry of the device-login reply; its property names are the JSON keys the client
 * reads (sessionId, password, type, offsetVector).
 */
public class DeviceLoginOutJdata {
	private String sessionId;
	private String password;
	/** The session key type agreed with the device. */
	private String type;
	private String offsetVector;

	public DeviceLoginOutJdata(String sessionId, String password, String type, String offsetVector) {
		this.sessionId = sessionId;
		this.password = password;
		this.type = type;
		this.offsetVector = offsetVector;
	}

	public String getSessionId() { return sessionId; }
	public void setSessionId(String sessionId) { this.sessionId = sessionId; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getOffsetVector() { return offsetVector; }
	public void setOffsetVector(String offsetVector) { this.offsetVector = offsetVector; }
}
