package com.evvonex.cems.service.ca.mapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * querySyslog returns null when the user has no matching row.
 */
@Mapper
public abstract interface SysLogMapper {
	/**
	 * <p>Title: querySyslog</p>
	 * <p>Param: [userId]</p>
	 * @return java.lang.String
	 */
    String querySyslog(String userId);
}
