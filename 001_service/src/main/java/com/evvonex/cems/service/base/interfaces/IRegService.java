/*
 * Declares the registration service contract on CommonService.Iface under code 00010A00, with
 * policy update 1000 and start 1.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * VoaService tag with SERVICE_CODE and version 1.0.
 */
@VoaService(value = IRegService.SERVICE_CODE, version = "1.0")
public interface IRegService extends CommonService.Iface {

	/**
	 * 服务编号：0x00010A00
	 */
	public static final String SERVICE_CODE = "00010A00";
	
	/**
	 * 策略更新方法编号
	 */
	public static final String POLICY_XML = "1000";

	/**
	 * 启动
	 */
	public static final String START = "1";
	
}
