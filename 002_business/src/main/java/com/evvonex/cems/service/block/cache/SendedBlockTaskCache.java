package com.evvonex.cems.service.block.cache;

import com.evvonex.cems.service.block.bean.DeviceBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The block tasks sent but not taken by every source device: target device -> its source devices.
 */
public class SendedBlockTaskCache {

	private static final Map<DeviceBean, List<DeviceBean>> map = new ConcurrentHashMap<DeviceBean, List<DeviceBean>>();

	/** A new task for a device replaces the entry, key included (its taskId and beginDate). */
	public static void put(DeviceBean targetDevice, List<DeviceBean> srcDevices) {
		map.remove(targetDevice);
		map.put(targetDevice, srcDevices);
	}

	public static void remove(DeviceBean targetDevice) {
		map.remove(targetDevice);
	}

	public static Map<DeviceBean, List<DeviceBean>> getMap() {
		return map;
	}
}
