package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * DESC: 日志推送(EDP)服务接口<br>
 * LOG_PUSH takes {"auditTableName":..., "logInfo":[row, ...]}.
 */
@VoaService(value = IEdpService.SERVICE_CODE, version = "1.0")
public interface IEdpService extends CommonService.Iface {

	/**
	 * 服务编号：0x00011300
	 */
	public static final String SERVICE_CODE = "00011300";

	/**
	 * 策略更新方法编号
	 */
	public static final String POLICY_XML = "1000";

	/**
	 * 策略服务器域更新方法编号
	 */
	public static final String SERVER_AREA_UPDATE = "1001";

	/**
	 * 审计日志推送
	 */
	public static final String LOG_PUSH = "2602";

}
