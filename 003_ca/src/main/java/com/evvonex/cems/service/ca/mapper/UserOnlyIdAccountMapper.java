package com.evvonex.cems.service.ca.mapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * Returns null when no user has this account name.
 */
@Mapper
public abstract interface UserOnlyIdAccountMapper {

	/**
	 * <p>
	 * Title: getUserOnlyIdByAccountName
	 * </p>
	 * <p>
	 * Description: 根据用户账号查询userOnlyId
	 * </p>
	 * <p>
	 * Param: [accountName]
	 * </p>
	 * 
	 * @return java.lang.String
	 */
	String getUserOnlyIdByAccountName(String accountName);
}
