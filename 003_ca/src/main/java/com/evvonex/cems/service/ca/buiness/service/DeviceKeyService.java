package com.evvonex.cems.service.ca.buiness.service;

import com.evvonex.cems.service.base.bean.cache.DeviceKeyCache;
import com.evvonex.cems.service.base.bean.cache.Result;

import java.util.Map;

/**
 * 用户设备密钥表相关操作
 */
public interface DeviceKeyService {

    /**
     * 保存用户密钥
     * 
     * @param deviceKeyCache 封装传入参数
     * @param expire DeviceKeyCache实体过期时间
     * @return Result 封装接口保存返回值
     */
    Result saveDeviceKey(DeviceKeyCache deviceKeyCache, int expire);

    /**
     * 根据session删除设备密钥信息
     * 
     * @param session 设备sessionId
     * @return Result
     */
    Result deleteDeviceKeyBySessionId(String session);

    /**
     * 根据设备唯一标识获取密钥信息
     * 
     * @param devOnlyId 设备唯一标识
     * @return Map<String, Object> 封装获取设备密钥信息返回值
     */
    Map<String, Object> queryDeviceKeyByDevOnlyId(String devOnlyId);

    /**
     * 更新设备密钥的时间 <br>
     * @param sessionId 会话ID
     * @param expire 时间
     */
    void updateKeyTime(String sessionId, int expire);
}
