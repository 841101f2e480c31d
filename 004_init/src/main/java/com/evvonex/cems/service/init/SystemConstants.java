/*
 * Holds constants for the init service on top of the base constants class: result codes, login
 * states, log source types, and two switches for compression and encryption.
 */
package com.evvonex.cems.service.init;

/**
 * 系统常量定义类
 */
public class SystemConstants extends com.evvonex.cems.service.base.SystemConstants {
	public static final String PREFIX_DEVICECACHE = "device";
	
	/**
	 * 本地服务编码
	 */
	public final static String SERVICE_CODE = "";
	
	/**
	 * 服务类型
	 */
	public final static String SAVEDEVICE = null; // 存储数据
    public final static String QUERYDEVICEBYDEVONLYID = null; // 查询设备信息
    public final static String DELETEDEVICEBYDEVONLYID = null; // 删除设备
    
    
    /**
     * 下级业务错误编码
     */
    public final static int ERROR_24 = 24;
    
    /**
     * 返回结果
     */
    public final static String F_SUCCESS = "0"; // 成功
    /**
     * Failure result code, the counterpart of F_SUCCESS; both codes are strings, not numbers.
     */
    public final static String F_FAIL = "1";
    
    /**
     * Not final, so these two flags are shared static state that any code can change at runtime.
     */
    public static boolean ISZIP = false; // 是否压缩
    public static boolean ISENCRYPT = false; // 是否加密
    
    /**
     * 登陆状态
     */
	public static final int TYPE_LOGOUT = 2; // 注销
	public static final int TYPE_LOGERR = 3;// 登陆失败
	
	/**
	 * 日志上报
	 * FROM_TYPE：来源类型,1=平台,2=设备
	 * DEVICE_ISNOTOPENED：关闭
	 */
	public static final int FROM_TYPE_PLATFORM = 1; 
	/**
	 * Log entries from devices use 2, entries from the platform use 1.
	 */
	public static final int FROM_TYPE_DEVICE = 2;  
	public static final int DEVICE_ISNOTOPENED=0;
}
