/*
 * Declares service code 00FFFF00 and method numbers 1 to 4 for upgrade pack, upgrade info, policy
 * update and server time.
 */
package com.evvonex.cems.service.base.interfaces;

/**
 * Extends WEBIface instead of Iface and has no VoaService annotation.
 */
public interface ICEMSService extends CommonService.WEBIface {

	/**
	 * 服务编号：0x00FFFF00
	 */
	public static final String SERVICE_CODE = "00FFFF00";
	
	/**
	 * 产品升级包方法编号
	 */
	public static final String SUPGRADE_PACK = "1";
	
	/**
	 * 升级信息方法编号说明
	 */
	public static final String SUPGRADE_INFO = "2";
	
	/**
	 * 策略更新方法编号
	 */
	public static final String POLICY_XML = "3";
	
	/**
	 * 服务器时间
	 */
	public static final String SERVER_TIME="4";
}
