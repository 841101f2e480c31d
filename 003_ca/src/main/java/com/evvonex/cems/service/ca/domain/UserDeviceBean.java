/*
 * Mutable data holder with a getter and setter for each of its six String fields. It does no
 * parsing or checking, so any time format is up to the code that fills it.
 */
package com.evvonex.cems.service.ca.domain;

/**
 * One cems_user_device row: user userOnlyId logged in on device devOnlyId. The times are
 * yyyy-MM-dd HH:mm:ss strings.
 */
public class UserDeviceBean {
	private String id;
	private String devOnlyId;
	private String userOnlyId;
	/**
	 * Kept as text: a value in another form is stored unchanged, and nothing here converts or
	 * compares it.
	 */
	private String loginTime;
	private String activeTime;
	private String loginAccount;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getDevOnlyId() { return devOnlyId; }
	public void setDevOnlyId(String devOnlyId) { this.devOnlyId = devOnlyId; }
	public String getUserOnlyId() { return userOnlyId; }
	public void setUserOnlyId(String userOnlyId) { this.userOnlyId = userOnlyId; }
	public String getLoginTime() { return loginTime; }
	public void setLoginTime(String loginTime) { this.loginTime = loginTime; }
	public String getActiveTime() { return activeTime; }
	public void setActiveTime(String activeTime) { this.activeTime = activeTime; }
	public String getLoginAccount() { return loginAccount; }
	public void setLoginAccount(String loginAccount) { this.loginAccount = loginAccount; }
}
