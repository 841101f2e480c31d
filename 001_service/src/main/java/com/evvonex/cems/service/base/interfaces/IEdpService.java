package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * DESC: 日志推送(EDP)服务接口<br>
 * minCode "2602" (审计日志推送) takes {"auditTableName":..., "logInfo":[row, ...]}.
 */
@VoaService(value = IEdpService.SERVICE_CODE, version = "1.0")
public interface IEdpService extends CommonService.Iface {

	/**
	 * 服务编号：0x00011300
	 */
	public static final String SERVICE_CODE = "00011300";

}
