package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * DESC: 认证服务(CA)接口<br>
 * A CommonService.Iface, so ServiceImpl.start serves its implementation. Every request carries
 * maxCode SERVICE_CODE; the minCode picks the job (TS and TC codes are routed by the CA service).
 */
@VoaService(value = ICAService.SERVICE_CODE, version = "1.0")
public interface ICAService extends CommonService.Iface {

	/**
	 * 服务编号：0x00FF0C00
	 */
	public static final String SERVICE_CODE = "00FF0C00";

}
