package com.evvonex.cems.service.ca.buiness.service;

import com.evvonex.cems.service.base.bean.cache.Result;
import com.evvonex.cems.service.base.bean.cache.UserOnlineCache;

import java.util.Map;

/**
 * 用户在线表相关
 */
public interface UserOnlineService {

    /**
     * 根据用户设备字段删除用户在线信息
     * 
     * @param userDevId 用户与设备的关联字段
     * @return Result 封装接口删除返回值
     */
    Result deleteUserOnlineByUserDevId(String userDevId);

    /**
     * 根据设备唯一标识删除用户在线(不对userDevice进行删除)<br>
     * 
     * @param devOnlyId 设备唯一标识
     * @return Result 封装接口删除返回值
     */
    Result deleteDeviceOnlineByDevOnlyId(String devOnlyId);

    /**
     * 根据用户设备字段获取用户在线信息
     * 
     * @param userDevId 用户与设备的关联字段
     * @return UserOnlineCache 封装接口获取用户在线信息返回值
     */
    UserOnlineCache queryUserOnlineByUserDevId(String userDevId);
    
    /**
     * 根据用户设备字段更新用户在线信息
     * 
     * @param keyMap 更新数据
     * @param expire 过期时间
     * @param devOnlyId 设备唯一标识
     */
    Result updateDeviceOnlineByField(String devOnlyId, Map<String, String> keyMap, int expire);
}
