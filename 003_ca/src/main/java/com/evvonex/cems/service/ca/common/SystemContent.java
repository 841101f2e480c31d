/*
 * Holds string constants: configuration keys for login-attempt settings, user-type labels for AD
 * and LDAP accounts, network-access configuration command strings, and PXE file path and name
 * values.
 */
package com.evvonex.cems.service.ca.common;

/**
 * 定义字符
 */
public class SystemContent {
	/**
	 * 配置信息key
	 */
	public static final String CONFIG_LOGINTIMES = "loginTimes";
	public static final String CONFIG_STOPLOGINTIME = "stopLoginTime";

	/**
	 * 用户类型
	 */
	public static final String USERTYPE_AD = "adAccount";
	public static final String USERTYPE_LDAP = "ldapAccount";
	// 配置文件路径
	public static final String RADIUS_SWITCH = "/home/nac/nacconfig switchmng";
	public static final String RADIUS_MAC = "/home/nac/nacconfig macwhite";
	public static final String RADIUS_RADIUS = "/home/nac/nacconfig edpcfg";
	/**
	 * platform在pxe服务器上生效的文件路径
	 */

	public static final String FILE_PATH_ROOT="";
	public static final String FILE_NAME_ROOT="";

	public static final String FILE_PATH_SRV="";
	public static final String FILE_NAME_SRV="";
}
