/*
 * Twelve String fields with getter and setter pairs and no logic. Numeric and flag values such as
 * historyOnlineTime, isOpened, isControl and deleteState are text too, so callers must parse them
 * or compare them as strings.
 */
package com.evvonex.cems.service.ca.domain;

/**
 * One cems_device row as DeviceMapper returns it. historyOnlineTime is the total online time in
 * minutes; the times are yyyy-MM-dd HH:mm:ss strings.
 */
public class DeviceBean {
	private String id;
	private String devOnlyId;
	private String name;
	private String softVersion;
	/**
	 * Minutes as text, for example "90" for an hour and a half. Adding a session means parsing,
	 * summing and formatting back, and a null value needs handling first.
	 */
	private String historyOnlineTime;
	/**
	 * lastActiveTime, updateTime and loseControlTime use the stated fixed-width format, so string
	 * order matches time order.
	 */
	private String lastActiveTime;
	private String updateTime;
	/**
	 * isOpened and isControl are String flags; no value is checked here.
	 */
	private String isOpened;
	private String loseControlTime;
	private String isControl;
	/**
	 * deleteState is a String here, while the cached device hash bean keeps it as an int, so "0"
	 * and 0 must be converted when copying between them.
	 */
	private String deleteState;
	private String userOnlyId;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getDevOnlyId() { return devOnlyId; }
	public void setDevOnlyId(String devOnlyId) { this.devOnlyId = devOnlyId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getSoftVersion() { return softVersion; }
	public void setSoftVersion(String softVersion) { this.softVersion = softVersion; }
	public String getHistoryOnlineTime() { return historyOnlineTime; }
	public void setHistoryOnlineTime(String historyOnlineTime) { this.historyOnlineTime = historyOnlineTime; }
	public String getLastActiveTime() { return lastActiveTime; }
	public void setLastActiveTime(String lastActiveTime) { this.lastActiveTime = lastActiveTime; }
	public String getUpdateTime() { return updateTime; }
	public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
	public String getIsOpened() { return isOpened; }
	public void setIsOpened(String isOpened) { this.isOpened = isOpened; }
	public String getLoseControlTime() { return loseControlTime; }
	public void setLoseControlTime(String loseControlTime) { this.loseControlTime = loseControlTime; }
	public String getIsControl() { return isControl; }
	public void setIsControl(String isControl) { this.isControl = isControl; }
	public String getDeleteState() { return deleteState; }
	public void setDeleteState(String deleteState) { this.deleteState = deleteState; }
	public String getUserOnlyId() { return userOnlyId; }
	public void setUserOnlyId(String userOnlyId) { this.userOnlyId = userOnlyId; }
}
