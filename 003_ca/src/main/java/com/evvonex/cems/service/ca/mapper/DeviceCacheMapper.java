package com.evvonex.cems.service.ca.mapper;

import com.evvonex.cems.service.ca.buiness.bean.DeviceBean;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public abstract interface DeviceCacheMapper {

	/**
	 * <p>
	 * Title: queryDevice
	 * </p>
	 * <p>
	 * Description: 查询缓存中的设备信息
	 * </p>
	 * <p>
	 * Param: []
	 * </p>
	 * 
	 * @return java.util.List<com.evvonex.cems.service.ca.buiness.bean.DeviceBean>
	 */
	List<DeviceBean> queryDevice();

	/**
	 * <p>
	 * Title: updateDevice
	 * </p>
	 * <p>
	 * Description: 更新缓存中的设备信息
	 * </p>
	 * <p>
	 * Param: [device]
	 * </p>
	 * 
	 * @return void
	 */
	void updateDevice(DeviceBean device);

	/**
	 * <p>
	 * Title: updateDeviceLastActiveTime
	 * </p>
	 * <p>
	 * Description: 更新缓存中的设备最后活动时间信息
	 * </p>
	 * <p>
	 * Param: [device]
	 * </p>
	 * 
	 * @return void
	 */
	void updateDeviceLastActiveTime(DeviceBean device);

	/**
	 * Returns null when no cached device has this devOnlyId, and MyBatis throws if several match.
	 */
	DeviceBean queryDeviceByDevOnlyIds(String devOnlyId);

	/**
	 * The same single-row rule applies by IP: null on no match, an error on several.
	 */
	DeviceBean queryDeviceByIP(String ip);
}
