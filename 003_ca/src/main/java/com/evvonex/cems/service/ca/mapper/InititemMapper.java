package com.evvonex.cems.service.ca.mapper;

import com.evvonex.cems.service.ca.domain.InititemBean;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * queryPvalueByPkey returns null for an unknown pkey, and getRule returns an empty list, never
 * null.
 */
@Mapper
public abstract interface InititemMapper {
	/**
	 * <p>Title: queryPvalueByPkey</p>
	 * <p>Description: 初始化项</p>
	 * <p>Param: [pkey]</p>
	 * @return java.lang.String
	 */
    String queryPvalueByPkey(String pkey);

	List<InititemBean> getRule();
}
