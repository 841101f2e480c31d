package com.evvonex.cems.service.ca.mapper;

import com.evvonex.cems.service.base.bean.cache.UserCache;
import com.evvonex.cems.service.ca.domain.ManagerBean;

import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public abstract interface ManagerMapper {

	/**
	 * <p>
	 * Title: queryManagerByAccount
	 * </p>
	 * <p>
	 * Description: 根据account查询管理员信息
	 * </p>
	 * <p>
	 * Param: [account]
	 * </p>
	 * 
	 * @return com.evvonex.cems.service.ca.domain.ManagerBean
	 */
	ManagerBean queryManagerByAccount(String account);

	/**
	 * Returns the shared UserCache type, not ManagerBean, or null when no manager has this
	 * userOnlyId.
	 */
	UserCache queryManagerByUserOnlyId(String userOnlyId);

	/**
	 * Returns the affected-row count, where 0 means nothing was updated.
	 */
	int updateManager(Map<String, Object> params);
}
