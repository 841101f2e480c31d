/*
 * Collects fixed codes for the CA service: login verification types, login and logout event types,
 * device open states, front-end login type codes, login policy codes, user-login error codes, and
 * the set of registration types allowed for local account authentication. It extends the base
 * constants class, so any field declared here with the same name as a base field hides that base
 * field when it is read through this class.
 */
package com.evvonex.cems.service.ca.common;

import java.util.HashSet;
import java.util.Set;

public class SystemConstants extends com.evvonex.cems.service.base.SystemConstants {
	// 密钥token
	public static final String USER_KEY="REPLACE_WITH_32_CHARACTER_KEY___";
	// 用户登录的验证类型
	// 0：单帐号抗抵赖
	public static final String USER_LOGIN_TYPE_UL="0";
	// 1：快速接入
	public static final String USER_LOGIN_TYPE_AL="1";
	// 2: 单人单锁无抗抵赖
	public static final String USER_LOGIN_SINGLE="2";

	/**
	 * The event codes TYPE_LOGIN, TYPE_LOGOUT and TYPE_LOGERR use 1, 0 and 2, while USER_LOGIN and
	 * USER_LOGOUT use 4 and 3, so the two groups don't overlap in value.
	 */
	public static final int TYPE_LOGIN = 1;
	public static final int TYPE_LOGOUT = 0;
	public static final int TYPE_LOGERR = 2;
	public static final int USER_LOGIN = 4;
	public static final int USER_LOGOUT = 3;
	public static final int FROM_TYPE_PLATFORM = 1;
	public static final int FROM_TYPE_DEVICE = 2;
	// 设备是开关机状态
	public static final int DEVICE_ISOPENED = 1;
	/**
	 * DeviceLoginWorkHandle writes DEVICE_ISOPENED into a device's isOpened field on login, and
	 * DeviceOutWorkHandle writes this 0 when the device goes offline.
	 */
	public static final int DEVICE_ISNOTOPENED = 0;
	// 用户登录类型
	public static final String LOGIN = "1";//普通登录，frontType=1
	public static final String AD_LOGIN = "2";
	public static final String ACCOUNTLOGIN= "17";//frontType=17;
	public static final String LDAP_LOGIN = "4";
	public static final String THIR_LOGIN = "11";//用户走第三方登录
	public static final String ACCESS_LOGIN = "8"; // 快速接入登录
	public static final String ICBC_LOGIN="0";
	/**
	 * "1" is also the value of LOGIN, USER_LOGIN_TYPE_AL and STANDARADTYPE_PSLOGIN, so these codes
	 * can be told apart only by the field they are compared against.
	 */
	public static final String SDK_LOGIN="1";
	public static final String UKEY_LOGIN="16";
	//服务主键中的标准认证类型
	public static final String STANDARADTYPE_IDLOGIN="0";
	public static final String STANDARADTYPE_PSLOGIN="1";
	// 登录策略
	// 通知设备禁用该用户
	public static final String TELL_DEVICE_UNREG = "3";
	//不需要通知设备禁用该用户
	public static final String DONT_TELL_DEVICE_UNREG = "1";
	public static final String DONT_TELL_LASTUPDATEPWD="35";
	public static final String ERRORCODE_USERLOGIN_FF0C0116="FF0C0116";//策略要求冻结，将用户冻结
	public static final String ERRORCODE_USERLOGIN_FF0C0123="FF0C0123";//策略要求冻结
	public static final String ERRORCODE_USERLOGIN_FF0C0124="FF0C0124";//策略要求冻结
	/**
	 * The codes from here on carry no description, but they use the same FF0C prefix as the freeze
	 * codes above.
	 */
	public static final String ERRORCODE_USERLOGIN_FF0C0149="FF0C0149";
	public static final String ERRORCODE_USERLOGIN_FF0C0150="FF0C0150";
	public static final String ERRORCODE_USERLOGIN_FF0C0118="FF0C0118";
	public static final String ERRORCODE_USERLOGIN_FF0C0200="FF0C0200";
	public static final String ERRORCODE_USERLOGIN_FF0C0201="FF0C0201";
	//本地账号认证允许的注册类型(0表示独立认证，1表示agent认证,2表示ldap)
	public static final Set<String> ALLOW_REGISTERTYPE_LOCALAUTH= new HashSet<>();
	static{
		// The set is filled once, in the static initializer when the class loads. Only the
		// reference is final: it is a mutable HashSet, so an add or remove anywhere changes it for
		// every caller.
		ALLOW_REGISTERTYPE_LOCALAUTH.add("0");
		ALLOW_REGISTERTYPE_LOCALAUTH.add("1");
		ALLOW_REGISTERTYPE_LOCALAUTH.add("2");
	}
}
