package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * 在线注册中心服务接口
 */
@VoaService(value = IOnlineService.SERVICE_CODE, version = "1.0")
public interface IOnlineService extends CommonService.Iface {
	/**
	 * 服务编号：0x00010300
	 */
	public static final String SERVICE_CODE = "00010300";
	
	/**
	 * 策略更新方法编号
	 */
	public static final String POLICY_XML = "1000";
	
	/**
	 * 策略服务器域更新方法编号
	 */
	public static final String SERVER_AREA_UPDATE = "1001";
	
	/**
	 * 设备上线方法编号
	 */
	public static final String DEVICE_LOGIN = "1";

	/**
	 * 设备下线方法编号
	 */
	public static final String DEVICE_LOGOUT = "2";

	/**
	 * 用户上线方法编号
	 */
	public static final String USER_LOGIN = "3";

	/**
	 * 用户下线方法编号
	 */
	public static final String USER_LOGOUT = "4";

	/**
	 * 心跳上报方法编号
	 */
	public static final String HEART = "5";

	/**
	 * 设备信息上报方法编号
	 */
	public static final String DEVICE_INFO = "6";

	/**
	 * 设备已注册方法编号
	 */
	public static final String REGISTERED_DEVICE = "7";

	/**
	 * 白名单变更方法编号
	 */
	public static final String WHITELIST_CHANGE = "8";

	/**
	 * 在线配置方法编号
	 */
	public static final String ONLINE_CONFIG = "9";

	/**
	 * 注册设备方法编号
	 */
	public static final String REGIST_DEVICE = "10";

	/**
	 * UDP方法编号
	 */
	public static final String UDP = "11";

	/**
	 * 执行状态更新方法编号
	 */
	public static final String POLICY_UPDATE = "12";
	
	/**
	 * 升级状态更新方法编号
	 */
	public static final String CUPGRADE_UPDATE = "13";
	
	/**
	 * 获取升级数据
	 */
	public static final String GET_CLIENT_VERSION = "14";
	
	/**
	 * 客户端升级后端推送产品包下载地址
	 */
	public static final String GET_CLIENT_PRODUCT = "15";
	
	/**
	 * 根据IP查询设备状态
	 */
	public static final String DEVICE_STATE_IP = "16";
	
	/**
	 * 根据设备唯一标识查询设备状态
	 */
	public static final String DEVICE_STATE_DEVICEONLYID = "17";
	
	
}
