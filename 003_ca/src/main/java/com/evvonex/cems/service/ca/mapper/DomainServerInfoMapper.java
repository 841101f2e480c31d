package com.evvonex.cems.service.ca.mapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * The status comes back as a String, or null for an unknown id.
 */
@Mapper
public abstract interface DomainServerInfoMapper {

	/**
	 * <p>
	 * Title: queryDomainServerInfoStatus
	 * </p>
	 * <p>
	 * Description: 根据ID查询域服务器状态
	 * </p>
	 * <p>
	 * Param: [id]
	 * </p>
	 * 
	 * @return java.lang.String
	 */
	String queryDomainServerInfoStatus(String id);
}
