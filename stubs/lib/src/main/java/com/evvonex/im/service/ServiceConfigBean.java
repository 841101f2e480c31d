// Stand-in for the outside library com.evvonex.im (service.ServiceConfigBean): a service's registration
// record at the config server. Serializable: it travels in the registry protocol (see ClientHandler).
package com.evvonex.im.service;

import java.io.Serializable;

public class ServiceConfigBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serviceID;	// service code, e.g. 00FF0600
	private String name;
	private String location;	// install folder
	private String version;
	private String ip;
	private int port;
	private String serverID;	// IPAddressUtils.ip2UUID(ip)
	private String description;
	private long installTime;	// ms since 1970
	private String SSID;
	private String orgID;		// server area id

	public String getServiceID() { return serviceID; }
	public void setServiceID(String serviceID) { this.serviceID = serviceID; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getLocation() { return location; }
	public void setLocation(String location) { this.location = location; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public String getIp() { return ip; }
	public void setIp(String ip) { this.ip = ip; }
	public int getPort() { return port; }
	public void setPort(int port) { this.port = port; }
	public String getServerID() { return serverID; }
	public void setServerID(String serverID) { this.serverID = serverID; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public void setInstallTime(long installTime) { this.installTime = installTime; }
	public String getSSID() { return SSID; }
	public void setSSID(String SSID) { this.SSID = SSID; }
	public String getOrgID() { return orgID; }
	public void setOrgID(String orgID) { this.orgID = orgID; }

	@Override
	public String toString() {
		return "ServiceConfigBean [serviceID=" + serviceID + ", name=" + name + ", version=" + version + ", ip=" + ip
				+ ", port=" + port + ", serverID=" + serverID + ", orgID=" + orgID + ", SSID=" + SSID + ", location="
				+ location + ", description=" + description + ", installTime=" + installTime + "]";
	}
}
