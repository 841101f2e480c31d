/*
 * Mutable carrier for a device client's login data: service configuration, login type, the
 * password in plain and cipher form, device id, session id, IP and MAC, account names and cached
 * device details.
 */
package com.evvonex.cems.service.ca.disruptor.pojo;

import com.evvonex.im.service.ServiceConfigBean;

public class HolderBean {
	private ServiceConfigBean serviceConfigBean;
	private String devLogType; // 客户端登录类型
	private String psw; // 密码密文
	private String devOnlyId; // 设备唯一识别号
	private String sessionId; // 客户端会话ID
	private String password; // 密码
	private String ip; // 用户ip
	private String mac; // 设备Mac
	private String loginAccount; // 用户登录名
	private String ologinAccount; // 操作系统登录名
	/**
	 * Fully qualified because an unqualified DeviceBean in this file would resolve to the
	 * DeviceBean class in this package.
	 */
	private com.evvonex.cems.service.ca.buiness.bean.DeviceBean deviceCache; // 设备信息

	public ServiceConfigBean getServiceConfigBean() {
		return serviceConfigBean;
	}

	public void setServiceConfigBean(ServiceConfigBean serviceConfigBean) {
		this.serviceConfigBean = serviceConfigBean;
	}

	public String getDevLogType() {
		return devLogType;
	}

	public void setDevLogType(String devLogType) {
		this.devLogType = devLogType;
	}

	public String getPsw() {
		return psw;
	}

	public void setPsw(String psw) {
		this.psw = psw;
	}

	public String getDevOnlyId() {
		return devOnlyId;
	}

	public void setDevOnlyId(String devOnlyId) {
		this.devOnlyId = devOnlyId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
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

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getOloginAccount() {
		return ologinAccount;
	}

	public void setOloginAccount(String ologinAccount) {
		this.ologinAccount = ologinAccount;
	}

	public com.evvonex.cems.service.ca.buiness.bean.DeviceBean getDeviceCache() {
		return deviceCache;
	}

	public void setDeviceCache(com.evvonex.cems.service.ca.buiness.bean.DeviceBean deviceCache) {
		this.deviceCache = deviceCache;
	}

	/**
	 * Leaves out password, psw, devLogType and serviceConfigBean, so those never appear in its output.
	 */
	@Override
	public String toString() {
		// deviceCache is printed through its own toString.
		return "HolderBean [devOnlyId=" + devOnlyId + ", sessionId=" + sessionId + ", ip="
				+ ip + ", mac=" + mac + ", loginAccount=" + loginAccount + ", ologinAccount=" + ologinAccount
				+ ", deviceCache=" + deviceCache + "]";
	}
}
