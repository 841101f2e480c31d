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
	public String getPassword() { return password; }
	public String getType() { return type; }
	public String getOffsetVector() { return offsetVector; }
}
