package com.evvonex.cems.service.ca.mapper;

import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * The int results are affected-row counts, and 0 means no device matched. queryhistoryOnlineTime
 * returns the stored time as a String, or null when there is no row.
 */
@Mapper
public abstract interface DeviceInfoMapper {

	/**
	 * <p>
	 * Title: updateDeviceInfo
	 * </p>
	 * <p>
	 * Description: 根据设备唯一码修改设备信息
	 * </p>
	 * <p>
	 * Param: [params]
	 * </p>
	 * 
	 * @return int
	 */
	int updateDeviceInfo(Map<String, Object> params);

	/**
	 * <p>
	 * Title: updateHistoryOnlineTime
	 * </p>
	 * <p>
	 * Description: 修改历史在线时长
	 * </p>
	 * <p>
	 * Param: [map]
	 * </p>
	 * 
	 * @return int
	 */
	int updateHistoryOnlineTime(Map<String, Object> map);

	/**
	 * <p>
	 * Title: queryhistoryOnlineTime
	 * </p>
	 * <p>
	 * Description: 历史在线时长
	 * </p>
	 * <p>
	 * Param: [deviceOnlyId]
	 * </p>
	 * 
	 * @return java.lang.String
	 */
	String queryhistoryOnlineTime(String deviceOnlyId);
}
