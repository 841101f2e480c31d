/*
 * Declares the topology service contract, registered under service code 00030100 at version 1.0,
 * with message codes for policy XML and dictionary-table change notices.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * DESC: 拓扑接口<br>
 *
 */
@VoaService(value = ITopologyService.SERVICE_CODE, version = "1.0")
public interface ITopologyService extends CommonService.Iface {

    String SERVICE_CODE = "00030100";//拓扑接口服务码

    String POLICY_XML = "1000";//表策略xml变化通知

    String SERVER_AREA_UPDATE = "1001";//该服务接口字典表变化

}
