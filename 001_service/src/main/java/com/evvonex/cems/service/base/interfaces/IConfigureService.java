/*
 * Declares the configure service contract on CommonService.Iface under code 00FF0100, with only
 * the policy update method 1000.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * Annotated with VoaService using SERVICE_CODE and version 1.0.
 */
@VoaService(value = IConfigureService.SERVICE_CODE, version = "1.0")	
public interface IConfigureService extends CommonService.Iface  {

	/**
	 * 服务编号：0x00FF0100
	 */
	public static final String SERVICE_CODE = "00FF0100";
	
	/**
	 * 策略更新方法编号
	 */
	public static final String POLICY_XML = "1000";
}
