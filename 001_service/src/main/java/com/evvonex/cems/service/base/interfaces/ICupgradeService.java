/*
 * Declares the client upgrade service contract on CommonService.Iface under code 00FF0800. Besides
 * 1000 and 1001, it numbers install pack publishing 1, upgrade pack publishing 2, pack deletion 3,
 * upgrade info 4 and client version 5.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * VoaService registration with SERVICE_CODE and version 1.0.
 */
@VoaService(value = ICupgradeService.SERVICE_CODE, version = "1.0")
public interface ICupgradeService extends CommonService.Iface  {

	/**
	 * 服务编号：0x00FF0800
	 */
	public static final String SERVICE_CODE = "00FF0800";
	
	/**
	 * 策略更新方法编号
	 */
	public static final String POLICY_XML = "1000";
	
	/**
	 * 策略服务器域更新方法编号
	 */
	public static final String SERVER_AREA_UPDATE = "1001";
	
	/**
	 * 安装包推送编码
	 */
	public static final String INSTALL_PACK_PUBLISH = "1";

	/**
	 * 升级包推送编码
	 */
	public static final String UPGRADE_PACK_PUBLISH = "2";

	/**
	 * 升级包删除编码
	 */
	public static final String DATA_PACK_DELETE = "3";
	
	/**
	 * 升级信息
	 */
	public static final String UPGRADE_INFO="4";
	
	/**
	 * 客户端升级 
	 */
	public static final String PRODUCT_CLIENT_VERSION="5";
	
}
