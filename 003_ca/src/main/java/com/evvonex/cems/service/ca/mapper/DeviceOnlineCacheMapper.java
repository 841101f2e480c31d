package com.evvonex.cems.service.ca.mapper;

import com.evvonex.cems.service.ca.buiness.bean.DeviceKeyBean;
import com.evvonex.cems.service.ca.buiness.bean.DeviceOnlineBean;

import org.apache.ibatis.annotations.Mapper;

/**
 * deleteDeviceOnline returns void, so callers cannot tell whether a row was removed.
 */
@Mapper
public abstract interface DeviceOnlineCacheMapper {

	/**
	 * <p>
	 * Title: deleteDeviceOnline
	 * </p>
	 * <p>
	 * Description: 根据设备唯一码删除缓存中在线设备
	 * </p>
	 * <p>
	 * Param: [devOnlyId]
	 * </p>
	 * 
	 * @return void
	 */
	void deleteDeviceOnline(String devOnlyId);

	/**
	 * <p>
	 * Title: queryDeviceOnlineByDevOnlyId
	 * </p>
	 * <p>
	 * Description: 根据设备唯一码在缓存中查询在线设备
	 * </p>
	 * <p>
	 * Param: [devOnlyId]
	 * </p>
	 * 
	 * @return com.evvonex.cems.service.ca.buiness.bean.DeviceOnlineBean
	 */
	DeviceOnlineBean queryDeviceOnlineByDevOnlyId(String devOnlyId);

	/**
	 * Looks up by sessionId instead of devOnlyId and returns a DeviceKeyBean, or null when no
	 * session matches.
	 */
	DeviceKeyBean queryDeviceOnlineBySessionId(String sessionId);
}
