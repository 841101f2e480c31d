package com.evvonex.cems.service.ca.mapper;

import com.evvonex.cems.service.ca.domain.UserDeviceBean;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * Lookups by devOnlyId return a list, since one device can hold several user bindings. The lookup
 * by devOnlyId and userOnlyId returns one bean and fails if that pair matches several rows.
 * Inserts, updates and deletes return affected-row counts, 0 when nothing matched.
 */
@Mapper
public abstract interface UserDeviceMapper {

	/**
	 * <p>
	 * Title: insertUserDevice
	 * </p>
	 * <p>
	 * Description: 添加用户终端绑定信息
	 * </p>
	 * <p>
	 * Param: [params]
	 * </p>
	 * 
	 * @return int
	 */
	int insertUserDevice(Map<String, Object> params);

	/**
	 * <p>
	 * Title: queryUserDeviceByDevOnlyId
	 * </p>
	 * <p>
	 * Description: 根据设备唯一码查询
	 * </p>
	 * <p>
	 * Param: [devOnlyId]
	 * </p>
	 * 
	 * @return java.util.List<com.evvonex.cems.service.ca.domain.UserDeviceBean>
	 */
	List<UserDeviceBean> queryUserDeviceByDevOnlyId(String devOnlyId);

	/**
	 * <p>
	 * Title: updateUserDevice
	 * </p>
	 * <p>
	 * Description: 修改用户终端绑定数量
	 * </p>
	 * <p>
	 * Param: [params]
	 * </p>
	 * 
	 * @return int
	 */
	int updateUserDevice(Map<String, Object> params);

	/**
	 * <p>
	 * Title: queryUserDeviceByDevOnlyIdAndUserOnlyId
	 * </p>
	 * <p>
	 * Description: 根据devOnlyId和userOnlyId查询用户终端信息
	 * </p>
	 * <p>
	 * Param: [params]
	 * </p>
	 * 
	 * @return com.evvonex.cems.service.ca.domain.UserDeviceBean
	 */
	UserDeviceBean queryUserDeviceByDevOnlyIdAndUserOnlyId(
			Map<String, Object> params);

	/**
	 * <p>
	 * Title: deleteUserDevice
	 * </p>
	 * <p>
	 * Description: 根据userOnlyId和deviceId删除UserDevice
	 * </p>
	 * <p>
	 * Param: [params]
	 * </p>
	 * 
	 * @return int
	 */
	int deleteUserDevice(Map<String, Object> params);

	/**
	 * <p>
	 * Title: deleteUserDeviceByDeviceId
	 * </p>
	 * <p>
	 * Description: 根据设备唯一码删除一对多关系
	 * </p>
	 * <p>
	 * Param: [deviceId]
	 * </p>
	 * 
	 * @return int
	 */
	int deleteUserDeviceByDeviceId(String deviceId);
}
