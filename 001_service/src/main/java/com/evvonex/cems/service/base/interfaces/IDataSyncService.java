package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * DESC: 数据同步服务接口<br>
 * minCode "9" (查询域服务器信息) takes {"id": serverId} and answers jdata [{ip, port, baseDN}].
 */
@VoaService(value = IDataSyncService.SERVICE_CODE, version = "1.0")
public interface IDataSyncService extends CommonService.Iface {

	/**
	 * 服务编号：0x00FF0F00
	 */
	public static final String SERVICE_CODE = "00FF0F00";

}
