package com.evvonex.cems.service.ca.mapper;

import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * queryByIp returns a single String, or null when no server matches.
 */
@Mapper
public abstract interface NacServerInfoMapper {

	/**
	 * <p>
	 * Title: queryByIp
	 * </p>
	 * <p>
	 * Description: 查询NAC服务器信息
	 * </p>
	 * <p>
	 * Param: [params]
	 * </p>
	 * 
	 * @return java.lang.String
	 */
	String queryByIp(Map<String, String> params);
}
