package com.evvonex.cems.service.ca.domain;

import java.util.Date;

/**
 * One manager row as ManagerMapper.queryManagerByAccount returns it. isLock is 1 while the
 * account is locked after too many failed logins.
 */
public class ManagerBean {
	private String id;
	private String account;
	/** The stored password hash (PasswordCipher.encryptPassword form). */
	private String password;
	private String userOnlyId;
	private Integer isLock;
	private Date lastLockLoginTime;
	private Date loginTime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getAccount() { return account; }
	public void setAccount(String account) { this.account = account; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getUserOnlyId() { return userOnlyId; }
	public void setUserOnlyId(String userOnlyId) { this.userOnlyId = userOnlyId; }
	public Integer getIsLock() { return isLock; }
	public void setIsLock(Integer isLock) { this.isLock = isLock; }
	public Date getLastLockLoginTime() { return lastLockLoginTime; }
	public void setLastLockLoginTime(Date lastLockLoginTime) { this.lastLockLoginTime = lastLockLoginTime; }
	public Date getLoginTime() { return loginTime; }
	public void setLoginTime(Date loginTime) { this.loginTime = loginTime; }
}
