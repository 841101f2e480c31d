package com.evvonex.cems.service.ca.disruptor.pojo;

import com.evvonex.cems.service.base.bean.cache.DeviceCache;

/**
 * Device-side data for a login message: the device, its new session and its cached record.
 */
public class DeviceBean {
	private String devOnlyId; // 设备唯一识别号
	private String sessionId; // 客户端会话ID
	private DeviceCache deviceCache; // 设备信息

	public String getDevOnlyId() {
		return devOnlyId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public DeviceCache getDeviceCache() {
		return deviceCache;
	}

	@Override
	public String toString() {
		return "DeviceBean [devOnlyId=" + devOnlyId + ", sessionId=" + sessionId + ", deviceCache=" + deviceCache + "]";
	}
}
