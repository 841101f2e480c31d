/*
 * Holder of eight fields with getter and setter pairs and no logic. createTime and loginTime are
 * java.util.Date, and the ids and names are Strings.
 */
package com.evvonex.cems.service.ca.domain;

import java.util.Date;

/**
 * One cems_device_loginuser row: the user last logged in on a device, written after each user
 * login (one row per device).
 */
public class DeviceLoginUserBean {
	/**
	 * With one row per device, devOnlyId rather than id tells which row a later login replaces.
	 */
	private String id;
	/**
	 * The Date getters return the stored instance itself, so changing a returned Date changes this
	 * bean too.
	 */
	private Date createTime;
	private String devOnlyId;
	private Date loginTime;
	private String userName;
	private String userOnlyId;
	/**
	 * userOrgCodeUI and userOrgId are plain text copies; nothing here links them to the user's
	 * current organization.
	 */
	private String userOrgCodeUI;
	private String userOrgId;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Date getCreateTime() { return createTime; }
	public void setCreateTime(Date createTime) { this.createTime = createTime; }
	public String getDevOnlyId() { return devOnlyId; }
	public void setDevOnlyId(String devOnlyId) { this.devOnlyId = devOnlyId; }
	public Date getLoginTime() { return loginTime; }
	public void setLoginTime(Date loginTime) { this.loginTime = loginTime; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getUserOnlyId() { return userOnlyId; }
	public void setUserOnlyId(String userOnlyId) { this.userOnlyId = userOnlyId; }
	public String getUserOrgCodeUI() { return userOrgCodeUI; }
	public void setUserOrgCodeUI(String userOrgCodeUI) { this.userOrgCodeUI = userOrgCodeUI; }
	public String getUserOrgId() { return userOrgId; }
	public void setUserOrgId(String userOrgId) { this.userOrgId = userOrgId; }
}
