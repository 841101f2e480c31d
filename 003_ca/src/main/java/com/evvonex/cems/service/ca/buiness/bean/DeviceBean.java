/*
 * Mutable holder with one getter and setter per field and no other logic. toString names only the
 * fields that identify the device plus its roaming and deletion flags.
 */
package com.evvonex.cems.service.ca.buiness.bean;

/**
 * The fields of one "device:" + devOnlyId hash: the cached cems_device row, with the same
 * properties as the Thrift DeviceCache. roamState 1 marks a roaming device; a deleteState other
 * than 0 marks a device flagged for deletion. The placeholder hash cached for an unknown device
 * holds only an empty devOnlyId.
 */
public class DeviceBean {
	/**
	 * 21 fields are Strings and 6 are ints (isMutiOs, isVm, regState, protectState, roamState,
	 * deleteState). An unset String stays null and an unset int stays 0.
	 */
	private String id;
	private String devOnlyId;
	private String ip;
	private String ipType;
	private String ipNumber;
	private String mac;
	private String osId;
	private String deviceTypeId;
	private String registerTime;
	private String clientId;
	private String clientName;
	private String clientSign;
	private String clientVersion;
	private String softVersion;
	private String switchIP;
	private String switchPort;
	/**
	 * isMutiOs and isVm are int flags; with no setter call they read 0, never null.
	 */
	private int isMutiOs;
	private int isVm;
	private String communicateIP;
	private String routeIp;
	/**
	 * regState and protectState are ints, so a bean whose hash lacks them cannot be told apart
	 * from one whose value is 0.
	 */
	private int regState;
	private int protectState;
	/**
	 * Only the exact value 1 means roaming, so the 0 of an unset field, as in the placeholder,
	 * counts as not roaming.
	 */
	private int roamState;
	/**
	 * Zero is the only value that means not flagged, so an unset field, including the
	 * placeholder's, counts as not flagged for deletion.
	 */
	private int deleteState;
	private String userOnlyId;
	private String organizationId;
	private String mask;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	/**
	 * The JavaBean property names, such as devOnlyId, switchIP and isMutiOs, come from these
	 * accessor names, so renaming an accessor renames the property.
	 */
	public String getDevOnlyId() { return devOnlyId; }
	public void setDevOnlyId(String devOnlyId) { this.devOnlyId = devOnlyId; }
	public String getIp() { return ip; }
	public void setIp(String ip) { this.ip = ip; }
	public String getIpType() { return ipType; }
	public void setIpType(String ipType) { this.ipType = ipType; }
	public String getIpNumber() { return ipNumber; }
	public void setIpNumber(String ipNumber) { this.ipNumber = ipNumber; }
	public String getMac() { return mac; }
	public void setMac(String mac) { this.mac = mac; }
	public String getOsId() { return osId; }
	public void setOsId(String osId) { this.osId = osId; }
	public String getDeviceTypeId() { return deviceTypeId; }
	public void setDeviceTypeId(String deviceTypeId) { this.deviceTypeId = deviceTypeId; }
	public String getRegisterTime() { return registerTime; }
	public void setRegisterTime(String registerTime) { this.registerTime = registerTime; }
	public String getClientId() { return clientId; }
	public void setClientId(String clientId) { this.clientId = clientId; }
	public String getClientName() { return clientName; }
	public void setClientName(String clientName) { this.clientName = clientName; }
	public String getClientSign() { return clientSign; }
	public void setClientSign(String clientSign) { this.clientSign = clientSign; }
	public String getClientVersion() { return clientVersion; }
	public void setClientVersion(String clientVersion) { this.clientVersion = clientVersion; }
	public String getSoftVersion() { return softVersion; }
	public void setSoftVersion(String softVersion) { this.softVersion = softVersion; }
	/**
	 * switchIP and switchPort are both text; a numeric port must be parsed by the caller.
	 */
	public String getSwitchIP() { return switchIP; }
	public void setSwitchIP(String switchIP) { this.switchIP = switchIP; }
	public String getSwitchPort() { return switchPort; }
	public void setSwitchPort(String switchPort) { this.switchPort = switchPort; }
	public int getIsMutiOs() { return isMutiOs; }
	public void setIsMutiOs(int isMutiOs) { this.isMutiOs = isMutiOs; }
	public int getIsVm() { return isVm; }
	public void setIsVm(int isVm) { this.isVm = isVm; }
	/**
	 * communicateIP and routeIp are separate from ip and are set independently; nothing here keeps
	 * them in step.
	 */
	public String getCommunicateIP() { return communicateIP; }
	public void setCommunicateIP(String communicateIP) { this.communicateIP = communicateIP; }
	public String getRouteIp() { return routeIp; }
	public void setRouteIp(String routeIp) { this.routeIp = routeIp; }
	public int getRegState() { return regState; }
	public void setRegState(int regState) { this.regState = regState; }
	public int getProtectState() { return protectState; }
	public void setProtectState(int protectState) { this.protectState = protectState; }
	public int getRoamState() { return roamState; }
	public void setRoamState(int roamState) { this.roamState = roamState; }
	public int getDeleteState() { return deleteState; }
	public void setDeleteState(int deleteState) { this.deleteState = deleteState; }
	public String getUserOnlyId() { return userOnlyId; }
	public void setUserOnlyId(String userOnlyId) { this.userOnlyId = userOnlyId; }
	public String getOrganizationId() { return organizationId; }
	public void setOrganizationId(String organizationId) { this.organizationId = organizationId; }
	public String getMask() { return mask; }
	public void setMask(String mask) { this.mask = mask; }

	/**
	 * Leaves out the other 21 fields.
	 */
	@Override
	public String toString() {
		// A placeholder prints with devOnlyId= and empty text, ip and mac as null, and both flags
		// as 0.
		return "DeviceBean [id=" + id + ", devOnlyId=" + devOnlyId + ", ip=" + ip + ", mac=" + mac + ", roamState=" + roamState
				+ ", deleteState=" + deleteState + "]";
	}
}
