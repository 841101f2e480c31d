/*
 * Plain holder for a user's identity on one device: device and user ids, login account, OS account
 * name, IP and MAC, plus the User domain object.
 */
package com.evvonex.cems.service.ca.disruptor.pojo;

import com.evvonex.cems.service.ca.domain.User;

public class UserBean {

	private String devOnlyId; // 设备唯一识别码

	private String userOnlyId; // 用户唯一识别码

	private String loginAccount; // 用户登录用户名

	private String curUserAccount; // 用户名（操作系统登陆用户名）

	private String ip; // 用户ip

	private String mac;// mac地址
	
	/**
	 * Carries the full User domain object alongside the separate id and account fields; nothing
	 * here keeps the two in step.
	 */
	private User user; 

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getDevOnlyId() {
		return devOnlyId;
	}

	public void setDevOnlyId(String devOnlyId) {
		this.devOnlyId = devOnlyId;
	}

	public String getUserOnlyId() {
		return userOnlyId;
	}

	public void setUserOnlyId(String userOnlyId) {
		this.userOnlyId = userOnlyId;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getCurUserAccount() {
		return curUserAccount;
	}

	public void setCurUserAccount(String curUserAccount) {
		this.curUserAccount = curUserAccount;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	/**
	 * Prints the six string fields and leaves out the user object.
	 */
	@Override
	public String toString() {
		return "UserBean [devOnlyId=" + devOnlyId + ", userOnlyId=" + userOnlyId + ", loginAccount=" + loginAccount
				+ ", curUserAccount=" + curUserAccount + ", ip=" + ip + ", mac=" + mac + "]";
	}
}
