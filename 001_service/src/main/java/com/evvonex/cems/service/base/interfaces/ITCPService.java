package com.evvonex.cems.service.base.interfaces;

import com.evvonex.voa.annotation.VoaService;

/**
 * TCP业务处理服务接口
 */
@VoaService(value = ITCPService.SERVICE_CODE, version = "1.0")
public interface ITCPService extends CommonService.HttpIface {

    /**
     * 服务编号：0x00FF0200
     */
    public static final String SERVICE_CODE = "00FF0200";

    /**
     * 策略更新方法编号
     */
    public static final String POLICY_XML = "1000";

    /**
     * 策略服务器域更新方法编号
     */
    public static final String SERVER_AREA_UPDATE = "1001";
}
