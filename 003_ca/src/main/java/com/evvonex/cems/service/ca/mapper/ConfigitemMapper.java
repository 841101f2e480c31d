package com.evvonex.cems.service.ca.mapper;

import com.evvonex.cems.service.ca.domain.ConfigitemBean;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public abstract interface ConfigitemMapper {

	/**
	 * <p>
	 * Title: queryConfigitemByName
	 * </p>
	 * <p>
	 * Description: 根据链接规则名称查询数据库
	 * </p>
	 * <p>
	 * Param: [name]
	 * </p>
	 * 
	 * @return com.evvonex.cems.service.ca.domain.ConfigitemBean
	 */
	ConfigitemBean queryConfigitemByName(String name);

	/**
	 * MyBatis returns an empty list, never null, when no rule row exists.
	 */
	List<ConfigitemBean> getRule();
}
