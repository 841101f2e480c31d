/*
 * Declares the block service contract on CommonService.Iface under code 00010400. It defines
 * policy update 1000 and tray scan 2100, plus the values 2 and 10 for the protection-state and
 * registration-state constants.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * Ties the interface to SERVICE_CODE and version 1.0 through VoaService.
 */
@VoaService(value = IBlockService.SERVICE_CODE, version = "1.0")
public interface IBlockService extends CommonService.Iface {

	/**
	 * 服务编号：0x00010400
	 */
	public static final String SERVICE_CODE = "00010400";
	
	/**
	 * 策略更新方法编号
	 */
	public static final String POLICY_XML = "1000";
	
	/**
	 * 托盘扫描
	 */
	public static final String SCAN = "2100";
	
	/**
	 * 身份保护状态
	 */
	public static final String PROTECTSTATE = "2";
	
	/**
	 * 更改注册状态
	 */
	public static final String REGSTATE = "10";
}
