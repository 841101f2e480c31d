package com.evvonex.cems.service.ca.mapper;

import com.evvonex.cems.service.ca.domain.DeviceBean;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * Each update returns the affected-row count, 0 when no device matched. updateUserId takes a
 * String-only map while the others take Map<String, Object>. queryDeviceByDevOnlyId returns null
 * on no match and fails if several rows match. queryAll returns an empty list, not null, for an
 * empty table.
 */
@Mapper
public abstract interface DeviceMapper {

	/**
	 * <p>
	 * Title: queryDeviceByDevOnlyId
	 * </p>
	 * <p>
	 * Description: 根据devOnlyId查询设备
	 * </p>
	 * <p>
	 * Param: [devOnlyId]
	 * </p>
	 * 
	 * @return com.evvonex.cems.service.ca.domain.DeviceBean
	 */
	DeviceBean queryDeviceByDevOnlyId(String devOnlyId);

	/**
	 * <p>
	 * Title: updateIsOpenedInDevice
	 * </p>
	 * <p>
	 * Description: 根据devOnlyId修改isOpened
	 * </p>
	 * <p>
	 * Param: [params]
	 * </p>
	 * 
	 * @return int
	 */
	int updateIsOpenedInDevice(Map<String, Object> params);

	/**
	 * <p>
	 * Title: updateDeleteStateInDevice
	 * </p>
	 * <p>
	 * Description: 根据设备唯一码更新设备真删除
	 * </p>
	 * <p>
	 * Param: [params]
	 * </p>
	 * 
	 * @return int
	 */
	int updateDeleteStateInDevice(Map<String, Object> params);

	/**
	 * <p>
	 * Title: updateHistoryOnlineTimeAndLastActiveTime
	 * </p>
	 * <p>
	 * Description: 更新设备最后活动时间与历史在线时长信息
	 * </p>
	 * <p>
	 * Param: [params]
	 * </p>
	 * 
	 * @return int
	 */
	int updateHistoryOnlineTimeAndLastActiveTime(Map<String, Object> params);

	/**
	 * <p>
	 * Title: queryAll
	 * </p>
	 * <p>
	 * Description: 查询数据库中所有设备的DevOnlyId
	 * </p>
	 * <p>
	 * Param: []
	 * </p>
	 * 
	 * @return java.util.List<java.lang.String>
	 */
	List<String> queryAll();

	/**
	 * <p>
	 * Title: updateUserId
	 * </p>
	 * <p>
	 * Description: 修改设备绑定用户
	 * </p>
	 * <p>
	 * Param: [params]
	 * </p>
	 * 
	 * @return int
	 */
	int updateUserId(Map<String, String> params);
}
