package com.evvonex.cems.service.ca.mapper;

import com.evvonex.cems.service.ca.domain.UserLimit;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * queryUserLimitByAccount returns null for an account with no limit row and fails if several rows
 * share it. The insert, update and delete return void, so no affected-row count is reported.
 */
@Mapper
public abstract interface UserLimitMapper {

	/**
	 * <p>
	 * Title: queryUserLimitByAccount
	 * </p>
	 * <p>
	 * Description:根据Account查询用户限制信息
	 * </p>
	 * <p>
	 * Param: [caAccount]
	 * </p>
	 * 
	 * @return com.evvonex.cems.service.ca.domain.UserLimit
	 */
	UserLimit queryUserLimitByAccount(String caAccount);

	/**
	 * List form of the lookup, filtered by the keys in params; it returns an empty list, not null,
	 * on no match.
	 */
	List<UserLimit> queryUserLimitByAccountList(Map<String, Object> params);

	/**
	 * <p>
	 * Title: deleteUserLimitByAccount
	 * </p>
	 * <p>
	 * Description: 根据账号删除用户限制信息
	 * </p>
	 * <p>
	 * Param: [caAccount]
	 * </p>
	 * 
	 * @return void
	 */
	void deleteUserLimitByAccount(String caAccount);

	/**
	 * <p>
	 * Title: insertUserLimit
	 * </p>
	 * <p>
	 * Description: 添加用户限制信息
	 * </p>
	 * <p>
	 * Param: [userLimit]
	 * </p>
	 * 
	 * @return void
	 */
	void insertUserLimit(UserLimit userLimit);

	/**
	 * <p>
	 * Title: updateUserLimit
	 * </p>
	 * <p>
	 * Description: 修改用户限制表
	 * </p>
	 * <p>
	 * Param: [userLimit]
	 * </p>
	 * 
	 * @return void
	 */
	void updateUserLimit(UserLimit userLimit);

	/**
	 * <p>
	 * Title: queryByCountUser
	 * </p>
	 * <p>
	 * Description: 根据用户账号查询绑定数量
	 * </p>
	 * <p>
	 * Param: [params]
	 * </p>
	 * 
	 * @return int
	 */
	int queryByCountUser(Map<String, Object> params);
}
