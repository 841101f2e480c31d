package com.evvonex.cems.service.ca.mapper;

import com.evvonex.cems.service.ca.buiness.bean.UserBean;
import com.evvonex.cems.service.ca.domain.User;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * queryUserStateByUserOnlyId returns a boxed Integer, so an unknown user yields null instead of a
 * MyBatis error. The single-object lookups return null on no match and fail if several rows match.
 * getUserBeanByUserOnlyId returns raw column maps keyed by column label.
 */
@Mapper
public abstract interface UserMapper {

	/**
	 * <p>
	 * Title: getUserOnlyIdByAccount
	 * </p>
	 * <p>
	 * Description:根据用户账号查询userOnlyId
	 * </p>
	 * <p>
	 * Param: [account]
	 * </p>
	 * 
	 * @return java.lang.String
	 */
	String getUserOnlyIdByAccount(String account);

	/**
	 * <p>
	 * Title: getUserBeanByAlls
	 * </p>
	 * <p>
	 * Description: 查询所有用户信息
	 * </p>
	 * <p>
	 * Param: []
	 * </p>
	 * 
	 * @return java.util.List<com.evvonex.cems.service.ca.buiness.bean.UserBean>
	 */
	List<UserBean> getUserBeanByAlls();

	/**
	 * <p>
	 * Title: getUserBeanByUserOnlyId
	 * </p>
	 * <p>
	 * Description: 通过用户组ID查所有用户Id list
	 * </p>
	 * <p>
	 * Param: [userOnlyId]
	 * </p>
	 * 
	 * @return java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
	 */
	List<Map<String, Object>> getUserBeanByUserOnlyId(String userOnlyId);

	/**
	 * <p>
	 * Title: getUserBeanByUserId
	 * </p>
	 * <p>
	 * Description: 根据单个用户ID查询用户对象
	 * </p>
	 * <p>
	 * Param: [userOnlyId]
	 * </p>
	 * 
	 * @return com.evvonex.cems.service.ca.buiness.bean.UserBean
	 */
	UserBean getUserBeanByUserId(String userOnlyId);

	/**
	 * <p>
	 * Title: queryUserStateByUserOnlyId
	 * </p>
	 * <p>
	 * Description: 根据userOnlyId查询状态
	 * </p>
	 * <p>
	 * Param: [userOnlyId]
	 * </p>
	 * 
	 * @return java.lang.Integer
	 */
	Integer queryUserStateByUserOnlyId(String userOnlyId);

	/**
	 * <p>
	 * Title: queryUserByUserOnlyId
	 * </p>
	 * <p>
	 * Description:userOnlyId查询
	 * </p>
	 * <p>
	 * Param: [userOnlyId]
	 * </p>
	 * 
	 * @return com.evvonex.cems.service.ca.domain.User
	 */
	User queryUserByUserOnlyId(String userOnlyId);

	/**
	 * <p>
	 * Title: queryUserByAccount
	 * </p>
	 * <p>
	 * Description: 通过Account查询User
	 * </p>
	 * <p>
	 * Param: [account]
	 * </p>
	 * 
	 * @return com.evvonex.cems.service.ca.domain.User
	 */
	User queryUserByAccount(String account);

	/**
	 * <p>
	 * Title: updateUserLastLoginTime
	 * </p>
	 * <p>
	 * Description: 登录时更新最后登录时间
	 * </p>
	 * <p>
	 * Param: [params]
	 * </p>
	 * 
	 * @return int
	 */
	int updateUserLastLoginTime(Map<String, Object> params);

	/**
	 * <p>
	 * Title: queryUserByUserOnlyId1
	 * </p>
	 * <p>
	 * Description: 查询用户通过唯一码
	 * </p>
	 * <p>
	 * Param: [userOnlyId]
	 * </p>
	 * 
	 * @return com.evvonex.cems.service.ca.domain.User
	 */
	User queryUserByUserOnlyId1(String userOnlyId);

	/**
	 * <p>
	 * Title: updUserpassword
	 * </p>
	 * <p>
	 * Description:重置密码 修改cems_user表
	 * </p>
	 * <p>
	 * Param: [upData]
	 * </p>
	 * 
	 * @return int
	 */
	int updUserpassword(Map<String, Object> upData);

	/**
	 * <p>
	 * Title: queryUserAccount
	 * </p>
	 * <p>
	 * Description:根据userOnlyId得到用户account
	 * </p>
	 * <p>
	 * Param: [userOnlyId]
	 * </p>
	 * 
	 * @return java.lang.String
	 */
	String queryUserAccount(String userOnlyId);

	/**
	 * Generics are erased, so a column that is not text still arrives as its own type, and reading
	 * it as a String throws ClassCastException.
	 */
	Map<String, String> queryUserByAccountandType(
			Map<String, String> params);

	/**
	 * Looks up a User by the given value, and returns null when no row matches.
	 */
	User querySerialNumber(String value);
}
