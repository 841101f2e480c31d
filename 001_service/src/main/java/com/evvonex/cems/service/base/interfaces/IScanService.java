/*
 * Declares the scan service contract on CommonService.Iface under code 00010100, with only method
 * numbers 1000 and 1001.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * Registered through VoaService as SERVICE_CODE, version 1.0.
 */
@VoaService(value = IScanService.SERVICE_CODE, version = "1.0")
public interface IScanService  extends CommonService.Iface {

	/**
	 * 服务编号：0x00010100
	 */
	public static final String SERVICE_CODE = "00010100";
	
	/**
	 * 策略更新方法编号
	 */
	public static final String POLICY_XML = "1000";
	
	/**
	 * 策略服务器域更新方法编号
	 */
	public static final String SERVER_AREA_UPDATE = "1001";
}
