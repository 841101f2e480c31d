/*
 * Holds one device authentication log record as plain get and set properties. DeviceCaLogMapper
 * writes it with insertAuthLog and returns it from queryListAuthLog. No method here checks or
 * converts a value.
 */
package com.evvonex.cems.service.ca.domain;

import java.util.Date;

public class DeviceCaLog {

	private String id;
	private String devOnlyId;
	private String caAccount;
	private String authip;
	private String authmac;
	/**
	 * time and reportTime are two separate timestamps, each set on its own; nothing in this class
	 * ties one to the other.
	 */
	private Date time;
	private String protocol;
	/**
	 * dvlan, result and switchport are primitive ints, so an unset field reads as 0 rather than
	 * null, and a reader cannot tell a stored 0 from a missing value.
	 */
	private int dvlan;
	private int result;
	private Date reportTime;
	private String describ;
	private String switchip;
	private int switchport;
	private String username;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDevOnlyId() {
		return devOnlyId;
	}
	public void setDevOnlyId(String devOnlyId) {
		this.devOnlyId = devOnlyId;
	}
	public String getCaAccount() {
		return caAccount;
	}
	public void setCaAccount(String caAccount) {
		this.caAccount = caAccount;
	}
	/**
	 * Returns the stored Date object itself, not a copy, so changing it through the returned
	 * reference also changes this record; the same holds for setTime and for the reportTime
	 * accessors.
	 */
	public Date getTime() {
		return time;
	}
	public void setTime(Date time) {
		this.time = time;
	}
	public String getAuthip() {
		return authip;
	}
	public String getDescrib() {
		return describ;
	}
	public void setDescrib(String describ) {
		this.describ = describ;
	}
	
	public void setAuthip(String authip) {
		this.authip = authip;
	}
	public String getAuthmac() {
		return authmac;
	}
	public void setAuthmac(String authmac) {
		this.authmac = authmac;
	}
	public String getProtocol() {
		return protocol;
	}
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	public String getSwitchip() {
		return switchip;
	}
	public void setSwitchip(String switchip) {
		this.switchip = switchip;
	}
	public int getDvlan() {
		return dvlan;
	}
	public void setDvlan(int dvlan) {
		this.dvlan = dvlan;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public int getSwitchport() {
		return switchport;
	}
	public void setSwitchport(int switchport) {
		this.switchport = switchport;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public Date getReportTime() {
		return reportTime;
	}
	public void setReportTime(Date reportTime) {
		this.reportTime = reportTime;
	}
	

}
