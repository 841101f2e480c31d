/*
 * Declares the monitor service contract on CommonService.Iface under code 00FF0500. It adds log
 * size 5 and log upload 6 to the shared 1000 and 1001 numbers.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * VoaService tag with SERVICE_CODE and version 1.0.
 */
@VoaService(value = IMonitorService.SERVICE_CODE, version = "1.0")
public interface IMonitorService extends CommonService.Iface {

	/**
	 * 服务编号：0x00FF0500
	 */
	public static final String SERVICE_CODE = "00FF0500";
	
	/**
	 * 策略更新方法编号
	 */
	public static final String POLICY_XML = "1000";
	
	/**
	 * 策略服务器域更新方法编号
	 */
	public static final String SERVER_AREA_UPDATE = "1001";
	
	/**
	 * 日志文件
	 */
	public static final String LOG_SIZE ="5";
	
	/**
	 * 上传日志
	 */
	public static final String UPLOAD_LOG = "6";
}
