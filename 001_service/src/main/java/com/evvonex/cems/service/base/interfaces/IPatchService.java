/*
 * Declares the patch service contract on CommonService.Iface under code 00010600. It adds the
 * index file method 1 and the config file method 2 to the shared 1000 and 1001 numbers.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * VoaService annotation with SERVICE_CODE and version 1.0.
 */
@VoaService(value = IPatchService.SERVICE_CODE, version = "1.0")
public interface IPatchService extends CommonService.Iface  {
	
	/**
	 * 服务编号：0x00010600
	 */
	public static final String SERVICE_CODE = "00010600";
	
	/**
	 * 策略更新方法编号
	 */
	public static final String POLICY_XML = "1000";
	
	/**
	 * 策略服务器域更新方法编号
	 */
	public static final String SERVER_AREA_UPDATE = "1001";

	/**
	 * index文件方法编号
	 */
	public static final String PATCH_INDEX="1";
	
	/**
	 * config文件方法编号
	 */
	public static final String PATCH_CONFIG="2";
}
