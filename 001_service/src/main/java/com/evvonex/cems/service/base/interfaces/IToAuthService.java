/*
 * Declares the authorization service contract on CommonService.Iface under code 00FF0B00. Beyond
 * 1000 and 1001, numbers 1 to 5 get authorization info, verify device registration rights,
 * announce a new template, reimport the license and report usable policy template authorizations.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * VoaService annotation with SERVICE_CODE and version 1.0.
 */
@VoaService(value = IToAuthService.SERVICE_CODE, version = "1.0")
public interface IToAuthService extends CommonService.Iface {

	/**
	 * 服务编号：0x00FF0B00
	 */
	public static final String SERVICE_CODE = "00FF0B00";
	
	/**
	 * 策略更新方法编号
	 */
	public static final String POLICY_XML = "1000";
	
	/**
	 * 策略服务器域更新方法编号
	 */
	public static final String SERVER_AREA_UPDATE = "1001";
	
	/**
	 * 获取授权信息
	 */
	public static final String GET_AUTH_INFO = "1";
	
	/**
	 * 校验设备注册权限
	 */
	public static final String Verify_Device_Regist = "2";
	
	/**
	 * 模版增加
	 */
	public static final String AddTemplate_Notify = "3";
	
	/**
	 * 重新导入license
	 */
	public static final String Import_License = "4";
	
	/**
	 * 策略模板可用授权
	 */
	public static final String POLICY_TEMPLATE_USABLEAUTH="5";

}
