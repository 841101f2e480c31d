package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * DESC: 数据同步服务接口<br>
 * DOMAIN_SERVER takes {"id": serverId} and answers jdata [{ip, port, baseDN}].
 */
@VoaService(value = IDataSyncService.SERVICE_CODE, version = "1.0")
public interface IDataSyncService extends CommonService.Iface {

	/**
	 * 服务编号：0x00FF0F00
	 */
	public static final String SERVICE_CODE = "00FF0F00";

	/**
	 * 策略更新方法编号
	 */
	public static final String POLICY_XML = "1000";

	/**
	 * 策略服务器域更新方法编号
	 */
	public static final String SERVER_AREA_UPDATE = "1001";

	/**
	 * 查询域服务器信息
	 */
	public static final String DOMAIN_SERVER = "9";

}
