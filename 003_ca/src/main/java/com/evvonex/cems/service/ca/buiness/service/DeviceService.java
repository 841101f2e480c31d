package com.evvonex.cems.service.ca.buiness.service;

import com.evvonex.cems.service.base.bean.cache.Result;
import com.evvonex.cems.service.ca.buiness.bean.DeviceBean;

import java.util.Map;

import org.apache.thrift.TException;

/**
 * 设备信息表操作相关
 */
public interface DeviceService {

    /**
     * 根据设备唯一标识查询设备信息
     * @param devOnlyId 设备唯一标识
     * @throws TException 远程调用异常
     * @return DeviceBean 封装接口返回查询设备信息值
     */
    DeviceBean queryDeviceByDevOnlyId(String devOnlyId) throws TException;

    /**
     * 根据设备唯一标识删除设备信息
     * 
     * @param devOnlyId 设备唯一标识
     * @return Result 封装接口删除返回值
     */
    Result deleteDeviceByDevOnlyId(String devOnlyId);

    /**
     * 根据设备唯一标识查询设备限制行为（MAC地址等switchControl/openControl/alwaysOpen）<br>
     * 
     * @param devOnlyId 设备唯一标识
     * @param time 失效分钟数
     */
    long queryDeviceLimit(String devOnlyId, long time);

    /**
     * 根据设备唯一标识更新设备限制行为（MAC地址等switchControl/openControl/alwaysOpen）
     * 
     * @param userLimit 设备限制数据(1:switchControl/2 openControl/3 alwaysOpen)
     * @param devOnlyId 设备唯一标识
     * @param expire 过期时间
     */
    Result saveDeviceLimit(Map<String, String> userLimit, String devOnlyId, int expire);

    /**
     * 根据设备唯一标识更新用户id(单点下发的唯一标识)<br>
     * 
     * @param devOnlyId 设备唯一标识
     * @param userId 用户id
     */
    void updateUserId(String devOnlyId, String userId);
}
