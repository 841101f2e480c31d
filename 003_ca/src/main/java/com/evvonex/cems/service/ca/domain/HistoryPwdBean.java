/*
 * Plain data holder with one getter and setter pair for each of its four fields, and no logic of
 * its own.
 */
package com.evvonex.cems.service.ca.domain;

import java.util.Date;

/**
 * One password-history row: the hashed password an account changed to, and when.
 */
public class HistoryPwdBean {
	private String id;
	private String account;
	private String password;
	/**
	 * A java.util.Date, unlike the string times of the other beans; the setter keeps the object it
	 * is given, without a copy.
	 */
	private Date editTime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getAccount() { return account; }
	public void setAccount(String account) { this.account = account; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public Date getEditTime() { return editTime; }
	public void setEditTime(Date editTime) { this.editTime = editTime; }
}
