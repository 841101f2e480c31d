package com.evvonex.cems.service.ca.mapper;

import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * Returns the inserted row count, and the params keys must match the statement's names.
 */
@Mapper
public abstract interface LogUserLoginlogMapper {

	/**
	 * <p>
	 * Title: insertUserLoginLog
	 * </p>
	 * <p>
	 * Description: 添加用户登录日志
	 * </p>
	 * <p>
	 * Param: [params]
	 * </p>
	 * 
	 * @return int
	 */
	int insertUserLoginLog(Map<String, Object> params);
}
