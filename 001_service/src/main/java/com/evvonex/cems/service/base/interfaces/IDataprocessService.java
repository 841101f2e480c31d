/*
 * Declares the data processing service contract on CommonService.Iface under code 00FF0A00, with
 * only method numbers 1000 and 1001.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * Registered through VoaService with SERVICE_CODE, version 1.0.
 */
@VoaService(value = IDataprocessService.SERVICE_CODE, version = "1.0")
public interface IDataprocessService extends CommonService.Iface {

	/**
	 * 服务编号：0x00FF0A00
	 */
	public static final String SERVICE_CODE = "00FF0A00";
	
	/**
	 * 策略更新方法编号
	 */
	public static final String POLICY_XML = "1000";
	
	/**
	 * 策略服务器域更新方法编号
	 */
	public static final String SERVER_AREA_UPDATE = "1001";

}
