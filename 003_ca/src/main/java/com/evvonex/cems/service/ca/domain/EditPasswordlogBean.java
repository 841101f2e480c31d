package com.evvonex.cems.service.ca.domain;

/**
 * One cems_log_editpasswordlog row. UpdUserPasswordService fills it from the request JSON with
 * JSONObject.toBean, which only sets the properties declared here, so the request's passwords
 * never reach this log.
 */
public class EditPasswordlogBean {
	private String id;
	private String devOnlyId;
	private String ip;
	private String mac;
	private String userAccount;
	/** yyyy-MM-dd HH:mm:ss. */
	private String reportTime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getDevOnlyId() { return devOnlyId; }
	public void setDevOnlyId(String devOnlyId) { this.devOnlyId = devOnlyId; }
	public String getIp() { return ip; }
	public void setIp(String ip) { this.ip = ip; }
	public String getMac() { return mac; }
	public void setMac(String mac) { this.mac = mac; }
	public String getUserAccount() { return userAccount; }
	public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
	public String getReportTime() { return reportTime; }
	public void setReportTime(String reportTime) { this.reportTime = reportTime; }
}
