/*
 * Declares the USB-drive service contract, registered under 00040100 at version 1.0 and extending
 * CommonService.WEBIface rather than Iface. Besides the two change notices, it defines codes 1 to
 * 3 for session sync and for terminal registration under the default or the formal policy.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * DESC: U盘接口<br>
 *
 */
@VoaService(value = IUdiskService.SERVICE_CODE, version = "1.0")
public interface IUdiskService extends CommonService.WEBIface{

    String SERVICE_CODE = "00040100";//U盘接口服务码

    String POLICY_XML = "1000";//表策略xml变化通知

    String SERVER_AREA_UPDATE = "1001";//该服务接口字典表变化

    String SYNC_SESSION = "1";//同步会话
    String DEFAUL_LOGIN = "2";//终端注册（默认策略）
    String NORMAL_LOGIN = "3";//终端注册上线（正式策略）


}
