package com.evvonex.cems.service.ca.domain;

/**
 * Online state of a device as RedisUtil.getOnlineStateByDevId reads it from the deviceOnline
 * cache.
 */
public class OnlineState {
	private String sessionId;
	private String activeTime;
	private String loginTime;

	public void setSessionId(String sessionId) { this.sessionId = sessionId; }
	public void setActiveTime(String activeTime) { this.activeTime = activeTime; }
	public void setLoginTime(String loginTime) { this.loginTime = loginTime; }
}
