/*
 * Declares the address service contract on CommonService.Iface under code 00FF0600, the hex digits
 * from its comment without the 0x prefix. It defines method numbers 1000 and 1001 and ids 1 to 8
 * for the main database, cache, FTP, FastDfs, CEMS, CEMSUP, the config service and the server
 * area.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * Registers the interface through VoaService under SERVICE_CODE with version 1.0.
 */
@VoaService(value = IAddressService.SERVICE_CODE, version = "1.0")
public interface IAddressService extends CommonService.Iface {

	/**
	 * 服务编号：0x00FF0600
	 */
	public static final String SERVICE_CODE = "00FF0600";
	
	/**
	 * 策略更新方法编号
	 */
	public static final String POLICY_XML = "1000";
	
	/**
	 * 策略服务器域更新方法编号
	 */
	public static final String SERVER_AREA_UPDATE = "1001";
	
	/**
	 * 主库id
	 */
	public static final String DB = "1";
	
	/**
	 * 缓存id
	 */
	public static final String CACHE_REDIS = "2";
	
	/**
	 * ftp id
	 */
	public static final String FTP = "3";
	
	/**
	 * FastDfs id
	 */
	public static final String FASTDFS = "4";
	
	/**
	 * CEMS id
	 */
	public static final String CEMS = "5";
	
	/**
	 * CEMSUP id
	 */
	public static final String CEMSUP = "6";
	
	/**
	 * CONFIG_SERVICE id
	 */
	public static final String CONFIG_SERVICE = "7";
	
	/**
	 * SERVER_AREA id
	 */
	public static final String SERVER_AREA = "8";
	
}
