package com.evvonex.cems.service.ca.mapper;

import com.evvonex.cems.service.ca.domain.DevOnlineBean;

import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * Methods return affected-row counts, so deleteDeviceOnlineByDevOnlyId returns 0 for a device that
 * was not online. queryDeviceOnlineBeanByDevOnlyId returns null on no match and fails if several
 * rows share the devOnlyId.
 */
@Mapper
public abstract interface DeviceOnlineMapper {

	/**
	 * <p>
	 * Title: insertDeviceOnline
	 * </p>
	 * <p>
	 * Description: 添加在线设备
	 * </p>
	 * <p>
	 * Param: [params]
	 * </p>
	 * 
	 * @return int
	 */
	int insertDeviceOnline(Map<String, Object> params);

	/**
	 * <p>
	 * Title: updateLoginTimeInDeviceOnline
	 * </p>
	 * <p>
	 * Description: 修改设备最后活动时间
	 * </p>
	 * <p>
	 * Param: [params]
	 * </p>
	 * 
	 * @return int
	 */
	int updateLoginTimeInDeviceOnline(Map<String, Object> params);

	/**
	 * <p>
	 * Title: queryDeviceOnlineBeanByDevOnlyId
	 * </p>
	 * <p>
	 * Description: 根据设备唯一码查询在线设备
	 * </p>
	 * <p>
	 * Param: [devOnlyId]
	 * </p>
	 * 
	 * @return com.evvonex.cems.service.ca.domain.DevOnlineBean
	 */
	DevOnlineBean queryDeviceOnlineBeanByDevOnlyId(String devOnlyId);

	/**
	 * <p>
	 * Title: deleteDeviceOnlineByDevOnlyId
	 * </p>
	 * <p>
	 * Description: 根据设备唯一码删除在线表中设备
	 * </p>
	 * <p>
	 * Param: [devOnlyId]
	 * </p>
	 * 
	 * @return int
	 */
	int deleteDeviceOnlineByDevOnlyId(String devOnlyId);
}
