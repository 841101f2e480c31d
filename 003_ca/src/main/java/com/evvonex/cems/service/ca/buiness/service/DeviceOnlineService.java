package com.evvonex.cems.service.ca.buiness.service;

import com.evvonex.cems.service.base.bean.cache.Result;
import com.evvonex.cems.service.ca.buiness.bean.DeviceOnlineBean;

/**
 * 设备在线表操作相关
 */
public interface DeviceOnlineService {
    /**
     * 保存设备在线信息
     * 
     * @param deviceOnline 封装传入参数
     * @param expire 过期时间
     * @return Result 封装接口保存返回值
     */
    Result saveDeviceOnline(DeviceOnlineBean deviceOnline, int expire);

    /**
     * 根据设备唯一标识查询设备在线信息
     * 
     * @param devOnlyId　设备唯一标识
     * @return DeviceOnlineBean 封装接口获取设备在线信息返回值
     */
    DeviceOnlineBean queryDeviceOnlineByDevOnlyId(String devOnlyId);
    
    /**
     * 更新设备在线表的修改时间<br>
     * @param devOnlyId 设备唯一标识
     * @param invalidTime 失效秒数
     */
    void updateDeviceOnlineTime(String devOnlyId, int invalidTime);
}
