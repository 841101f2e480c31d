package com.evvonex.cems.service.block.bean;

import java.util.Date;
import java.util.Objects;

/**
 * A device of a block task: the target (ip, mac, blockState) or a source device that takes block
 * orders on its UDP port. A device is the same device when its ip and mac are, so a new task for
 * a device replaces its entry in SendedBlockTaskCache.
 */
public class DeviceBean {

	private String ip;
	private String mac;
	private String udpPort;
	private String blockState;
	private String taskId;
	private Date beginDate;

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

	public String getUdpPort() {
		return udpPort;
	}

	public void setUdpPort(String udpPort) {
		this.udpPort = udpPort;
	}

	public String getBlockState() {
		return blockState;
	}

	public void setBlockState(String blockState) {
		this.blockState = blockState;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DeviceBean)) {
			return false;
		}
		DeviceBean other = (DeviceBean) o;
		return Objects.equals(ip, other.ip) && Objects.equals(mac, other.mac);
	}

	@Override
	public int hashCode() {
		return Objects.hash(ip, mac);
	}
}
