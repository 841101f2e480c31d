package com.evvonex.cems.service.ca.mapper;

import com.evvonex.cems.service.ca.domain.DeviceCaLog;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * queryCountAuthLog returns a primitive int, so its statement must always yield a value; MyBatis
 * throws rather than put null into it.
 */
@Mapper
public abstract interface DeviceCaLogMapper {

	/**
	 * insertAuthLog 添加认证日志
	 */
	int insertAuthLog(DeviceCaLog deviceCaLog);

	/**
	 * queryListAuthLog 终端链接日志显示
	 */
	List<DeviceCaLog> queryListAuthLog(Map<String, String> params);

	/**
	 * <p>
	 * Title: queryCountAuthLog
	 * </p>
	 * <p>
	 * Description:获取日志条数
	 * </p>
	 * <p>
	 * Param: [params]
	 * </p>
	 * 
	 * @return int
	 */
	int queryCountAuthLog(Map<String, String> params);
}
