package com.evvonex.cems.service.ca.mapper;

import com.evvonex.cems.service.ca.domain.EditPasswordlogBean;

import org.apache.ibatis.annotations.Mapper;

/**
 * insertEditPasswordlog returns the inserted row count, 1 on success.
 */
@Mapper
public abstract interface EditPasswordlogMapper {

	/**
	 * <p>
	 * Title: insertEditPasswordlog
	 * </p>
	 * <p>
	 * Description: 添加修改密码日志
	 * </p>
	 * <p>
	 * Param: [editPasswordlog]
	 * </p>
	 * 
	 * @return int
	 */
	int insertEditPasswordlog(EditPasswordlogBean editPasswordlog);
}
