/*
 * Declares the policy service contract on CommonService.Iface under code 00010800. Numbers 1 to 4
 * add, edit, delete and enable or disable policies. Numbers 5 to 7 check terminal policy versions,
 * update by version and force an update. Numbers 8 to 10 track added, edited or deleted users and
 * terminals. Number 11 edits a policy's targets and 12 authorizes policy templates.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * VoaService annotation binding SERVICE_CODE and version 1.0.
 */
@VoaService(value = IPolicyService.SERVICE_CODE, version = "1.0")
public interface IPolicyService extends CommonService.Iface {
	
	/**
	 * 服务编号：0x00010800
	 */
	public static final String SERVICE_CODE = "00010800";
	
	/**
	 * 策略更新方法编号
	 */
	public static final String POLICY_XML = "1000";
	
	/**
	 * 策略服务器域更新方法编号
	 */
	public static final String SERVER_AREA_UPDATE = "1001";

	/**
	 * 添加策略
	 */
	public static final String ADD_POLICY = "1";
	 
	/**
	 * 编辑策略
	 */
	public static final String EDIT_POLICY = "2";
	
	/**
	 * 删除策略
	 */
	public static final String DELETE_POLICY = "3";
	
	/**
	 * 启用禁用策略
	 */
	public static final String ENABLE_DISABLE_POLICY = "4";
	
	/**
	 * 检查终端策略版本号
	 */
	public static final String POLICY_VERSION_UPDATE_CHECK = "5";
	
	/**
	 * 根据策略版本号更新策略
	 */
	public static final String POLICY_UPDATE_CHECK = "6";
	
	/**
	 * 强制更新策略
	 */
	public static final String POLICY_UPDATE = "7";
	
	/**
	 * 添加用户/终端
	 */
	public static final String USER_DEVICE_ADD = "8";
	
	/**
	 * 编辑用户/终端
	 */
	public static final String USER_DEVICE_EDIT = "9";
	
	/**
	 * 删除用户/终端
	 */
	public static final String USER_DEVICE_DELETE = "10";
	
	/**
	 * 编辑策略下发对象
	 */
	public static final String POLICY_TARGET_EDIT = "11";
	
	/**
	 * 策略模板授权
	 */
	public static final String POLICY_TEMPLATE_AUTH = "12";
}
