/*
 * Declares the UDP forwarding service contract, registered under service code 00FF0300 at version
 * 1.0, with the same two change-notice message codes as the other services.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * DESC: UDP转发接口<br>
 *
 */
@VoaService(value = IUDPService.SERVICE_CODE, version = "1.0")
public interface IUDPService extends CommonService.Iface {

    String SERVICE_CODE = "00FF0300";//UDP转发接口服务码

    String POLICY_XML = "1000";//表策略xml变化通知

    String SERVER_AREA_UPDATE = "1001";//该服务接口字典表变化

}
