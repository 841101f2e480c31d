package com.evvonex.cems.service.ca.mapper;

import com.evvonex.cems.service.ca.domain.HistoryPwdBean;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * queryHistorypwdByAccount returns an empty list, not null, when the account has no history.
 * getPasswordTime returns the time as a String, or null when there is none.
 */
@Mapper
public abstract interface HistorypwdMapper {

	/**
	 * <p>
	 * Title: queryHistorypwdByAccount
	 * </p>
	 * <p>
	 * Description: 根据账号查询历史密码
	 * </p>
	 * <p>
	 * Param: [params]
	 * </p>
	 * 
	 * @return java.util.List<java.lang.String>
	 */
	List<String> queryHistorypwdByAccount(Map<String, Object> params);

	/**
	 * <p>
	 * Title: insertHistorypwd
	 * </p>
	 * <p>
	 * Description:添加历史密码信息
	 * </p>
	 * <p>
	 * Param: [historyPwd]
	 * </p>
	 * 
	 * @return int
	 */
	int insertHistorypwd(HistoryPwdBean historyPwd);

	/**
	 * <p>
	 * Title: getPasswordTime
	 * </p>
	 * <p>
	 * Description: 获取在Historypwd表中最后的密码时间
	 * </p>
	 * <p>
	 * Param: [userOnlyId]
	 * </p>
	 * 
	 * @return java.lang.String
	 */
	String getPasswordTime(String userOnlyId);
}
