/*
 * Declares the PTP service contract on CommonService.Iface under code 00011200. Besides 1000 and
 * 1001, its terminal operations are numbered 2301 to 2330, except current-policy lookup, which is
 * 16. Several codes come in pairs of a query and an action on its result: process 2301 and
 * terminate 2302, service 2303 and its setting 2304, port 2305 and terminating the port's process
 * 2306, and share 2314 and cancel share 2315. The other numbers cover software, patching, assets,
 * audits, records, notification, antivirus, network, host name, data sync, input lock,
 * re-registration, uninstall and shutdown.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * Annotated with VoaService so the interface is identified by SERVICE_CODE and version 1.0.
 */
@VoaService(value = IPTPService.SERVICE_CODE, version = "1.0")
public interface IPTPService extends CommonService.Iface  {
	
	/**
	 * 服务编号：0x00011200
	 */
	public static final String SERVICE_CODE = "00011200";
	
	/**
	 * 策略更新方法编号
	 */
	public static final String POLICY_XML = "1000";
	
	/**
	 * 策略服务器域更新方法编号
	 */
	public static final String SERVER_AREA_UPDATE = "1001";
	
	/**
	 *进程 
	 */
	public static final String TERMINAL_PROCESS = "2301";
	
	/**
	 * 终止进程
	 */
	public static final String TERMINATE_TERMINAL_PROCESS = "2302";
	
	/**
	 * 服务
	 */
	public static final String TERMINAL_SERVICE = "2303";
	
	/**
	 * 服务设置
	 */
	public static final String TERMINAL_SERVICE_SETTING = "2304";
	
	/**
	 * 端口
	 */
	public static final String TERMINAL_PORT = "2305";
	
	/**
	 * 终止端口进程
	 */
	public static final String TERMINATE_PORT_PROCESS = "2306";
	
	/**
	 * 安装软件
	 */
	public static final String TERMINAL_INSTALL_SOFTWARE = "2307";
	
	/**
	 * 卸载软件
	 */
	public static final String TERMINAL_UNINSTALL_SOFTWARE = "2308";
	
	/**
	 * 打补丁
	 */
	public static final String PATCH = "2309";
	
	/**
	 * 运行资源故障
	 */
	public static final String RUNNING_RESOURCE = "2310";
	
	/**
	 * 系统用户
	 */
	public static final String SYSTEM_USER = "2311";
	
	/**
	 * 终端事件
	 */
	public static final String TERMINAL_EVENT = "2312";
	
	/**
	 * 硬件资产
	 */
	public static final String HARDWARE_ASSETS = "2313";
	
	/**
	 * 设置共享目录
	 */
	public static final String SHARED_DIRECTORY = "2314";
	
	/**
	 * 取消共享目录
	 */
	public static final String CACEL_SHARED_DIRECTORY = "2315";
	
	/**
	 * 当前执行策略
	 */
	public static final String CURRENT_EXEC_POLICY = "16";
	
	/**
	 * 访问审计
	 */
	public static final String VISIT_AUDIT = "2317";
	
	/**
	 * 开机关机记录
	 */
	public static final String SWITCH_RECORDS = "2318";
	
	/**
	 * 磁盘更换记录
	 */
	public static final String DISK_CHANGE_RECORDS = "2319";
	
	/**
	 * 消息通知
	 */
	public static final String MESSAGE_NOTIFY = "2320";
	
	/**
	 * 客户端执行程序 
	 */
	public static final String CLIENT_EXEC_PROGRAM = "2321";
	
	/**
	 * 杀毒
	 */
	public static final String ANTIVIRUS = "2322";
	
	/**
	 * 网络配置
	 */
	public static final String NETWORK_CONFIG = "2323";
	
	/**
	 * 联网方式管理
	 */
	public static final String INTERNET = "2324";
	
	/**
	 * 修改计算机名
	 */
	public static final String EDIT_HOSTNAME = "2325";
	
	/**
	 * 同步数据
	 */
	public static final String SYNCHRONOUS_DATA = "2326";
	
	/**
	 * 锁定输入设备
	 */
	public static final String LOCK_INPUT = "2327";
	
	/**
	 * 重新注册客户端
	 */
	public static final String REREGISTERED_CLIENT = "2328";
	
	/**
	 * 升级卸载
	 */
	public static final String UPGRADE_UNINSTALL = "2329";
	
	/**
	 * 关机
	 */
	public static final String SHUTDOWN = "2330";
	
}
