package com.evvonex.cems.service.ca.mapper;

import com.evvonex.cems.service.ca.domain.DeviceLoginUserBean;

import java.util.Map;

public abstract interface DeviceLoginUserMapper {

	/**
	 * <p>
	 * Title: insertDeviceLoginUser
	 * </p>
	 * <p>
	 * Description: 添加登录信息
	 * </p>
	 * <p>
	 * Param: [deviceLoginUserBean]
	 * </p>
	 * 
	 * @return int
	 */
	int insertDeviceLoginUser(DeviceLoginUserBean deviceLoginUserBean);

	/**
	 * <p>
	 * Title: queryByAccountAndPwd
	 * </p>
	 * <p>
	 * Description: 根据账号密码查询
	 * </p>
	 * <p>
	 * Param: [params]
	 * </p>
	 * 
	 * @return java.lang.String
	 */
	String queryByAccountAndPwd(Map params);

	/**
	 * <p>
	 * Title: deleteBydevId
	 * </p>
	 * <p>
	 * Description: 根据设备编码删除
	 * </p>
	 * <p>
	 * Param: [devId]
	 * </p>
	 * 
	 * @return int
	 */
	int deleteBydevId(String devId);
}
