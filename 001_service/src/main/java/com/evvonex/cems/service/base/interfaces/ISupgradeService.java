/*
 * Declares the server upgrade service contract on CommonService.Iface under code 00FF0400. It has
 * the shared 1000 and 1001 numbers and the silent upgrade method 1.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * VoaService annotation carrying SERVICE_CODE and version 1.0.
 */
@VoaService(value = ISupgradeService.SERVICE_CODE, version = "1.0")
public interface ISupgradeService extends CommonService.Iface {

	/**
	 * 服务编号：0x00FF0400
	 */
	public static final String SERVICE_CODE = "00FF0400";

	/**
	 * 策略更新方法编号
	 */
	public static final String POLICY_XML = "1000";
	
	/**
	 * 策略服务器域更新方法编号
	 */
	public static final String SERVER_AREA_UPDATE = "1001";
	
	/**
	 * 静默升级方法编号
	 */
	public static final String UPGRADE_SERVICE = "1";
}
