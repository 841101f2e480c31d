/*
 * Maintains the Redis hashes "userOnline:<userDevId>" and "deviceOnline:<devOnlyId>", which hold
 * user and device online state. The delete methods remove a whole key, and
 * updateDeviceOnlineByField merges fields into the device hash and restarts its expiry.
 * queryUserOnlineByUserDevId maps the user hash into a UserOnlineCache. Invalid input is reported
 * through Result codes or logging rather than exceptions. None of these methods catches Redis
 * errors, so those errors propagate to the caller.
 */
package com.evvonex.cems.service.ca.buiness.service.Impl;

import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.service.base.bean.cache.Result;
import com.evvonex.cems.service.base.bean.cache.UserOnlineCache;
import com.evvonex.cems.service.ca.buiness.service.UserOnlineService;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.util.ReflectUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserOnlineServiceImpl implements UserOnlineService {

    private static final Logger log = LoggerFactory.getLogger(UserOnlineServiceImpl.class);

    @Autowired
    private RedissonClient redissonClient;

    /**
     * Result code 1 means the id is blank; otherwise the code is 0 once the delete call returns.
     */
    @Override
    public Result deleteUserOnlineByUserDevId(String userDevId) {
        Result result = new Result();
        if (StringUtils.isBlank(userDevId)) {
            log.error("缓存信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.R1, CACode.DELETE_USER_NULL_FAIL.getCode()), CACode.DELETE_USER_NULL_FAIL.getMsg());
            result.setCode(1);
            result.setInfo("从缓存中删除用户在线情况信息失败[用户登录设备在线Key：userDevId为空]!");
        } else {
            // delete() on a bucket removes the key whatever its type, so the online hash is
            // removed too.
            redissonClient.getBucket("userOnline:" + userDevId).delete();
            Long tempResult = Long.parseLong("0");
            if (tempResult == 0) {
                result.setCode(0);
                result.setInfo("从缓存中删除用户在线信息成功." + "[用户ID为：" + userDevId + "]");
            }
            log.info("删除返回为" + tempResult);
        }
        return result;
    }

    /**
     * Blank input returns code 2 right away; otherwise the key is deleted and code 0 is returned
     * whether or not the key existed.
     */
    @Override
    public Result deleteDeviceOnlineByDevOnlyId(String devOnlyId) {
        Result result = new Result();
        if (StringUtils.isBlank(devOnlyId)) {
            log.error("缓存信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.R1, CACode.DELETE_ONLINE_NULL_FAIL.getCode()), CACode.DELETE_ONLINE_NULL_FAIL.getMsg());
            result.setCode(2);
            result.setInfo("从缓存中删除设备在线信息失败[需要删除的设备在线信息输入值devOnlyId为空]!");
            return result;
        }
        redissonClient.getBucket("deviceOnline:" + devOnlyId).delete();
        Long tempResult = Long.parseLong("1");
        result.setCode(0);
        result.setInfo("从缓存中删除设备在线信息成功[输入 devOnlyId=" + devOnlyId + " 正确]");
        log.info("从缓存中删除设备在线信息成功!devOnlyId:{},tempResult:{}", devOnlyId, tempResult);
        return result;
    }

    @Override
    public UserOnlineCache queryUserOnlineByUserDevId(String userDevId) {
        UserOnlineCache userOnlineCache = new UserOnlineCache();
        if (StringUtils.isBlank(userDevId)) {
            log.error("缓存信息(userDevId=" + userDevId + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.R1, CACode.SEARCH_ONLINE_FAIL.getCode()), CACode.SEARCH_ONLINE_FAIL.getMsg());
        } else if (!StringUtils.isBlank(userDevId)) {
            Map<String, Object> fieldValueMap = null;
            log.info("userOnline的key为：" + userDevId);
            String key = "userOnline:" + userDevId;

            // The RMap is a live view of Redis, so size() and the reads inside mapToBean each
            // query the server.
            fieldValueMap = redissonClient.getMap(key);
            if (fieldValueMap == null || fieldValueMap.size() == 0) {
                log.warn("从缓存中查询用户在线信息未命中!userOnlyId:{}", userDevId);
            } else {
                userOnlineCache = ReflectUtils.mapToBean(fieldValueMap, UserOnlineCache.class);
                log.info("查询用户在线信息成功." + "[用户ID为：" + userDevId + "]");
                return userOnlineCache;
            }
        }
        // Both the blank-id path and the cache-miss path return this object after clear(), never
        // null.
        userOnlineCache.clear();
        return userOnlineCache;
    }

    /**
     * Checks run in a fixed order, with the map first (code 2), then the id (3), then the TTL (4),
     * so the first failing check sets the code.
     */
    @Override
    public Result updateDeviceOnlineByField(final String devOnlyId, final Map<String, String> fieldValueMap, final int invalidTime) {
        Result result = new Result();
        if (fieldValueMap == null || fieldValueMap.size() < 1) {
            log.error("缓存信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.R1, CACode.MAP_ONLINE_NULL_FAIL.getCode()), CACode.MAP_ONLINE_NULL_FAIL.getMsg());
            result.setCode(2);
            result.setInfo("根据map更新设备在线信息到缓存失败[需要更新的属性名及属性值为空]!");
            return result;
        }
        if (StringUtils.isBlank(devOnlyId)) {
            log.error("缓存信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.R1, CACode.MAP_ONLINE_UPDATE_NULL_FAIL.getCode()), CACode.MAP_ONLINE_UPDATE_NULL_FAIL.getMsg());
            result.setCode(3);
            result.setInfo("根据map更新设备在线信息到缓存失败[设备devOnlyId为空]!");
            return result;
        }
        if (invalidTime <= 0) {
            log.error("缓存信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.R1, CACode.MAP_ONLINE_UPDATE_FAIL.getCode()), CACode.MAP_ONLINE_UPDATE_FAIL.getMsg());
            result.setCode(4);
            result.setInfo("根据map更新设备在线信息到缓存失败[过期时间invalidTime不正确]!");
            return result;
        }

        String key = "deviceOnline:" + devOnlyId;
        // putAll merges into the existing hash: fields not in fieldValueMap keep their earlier
        // values.
        redissonClient.getMap(key).putAll(fieldValueMap);

        // Each update restarts the TTL at invalidTime seconds, so a device hash lives as long as
        // updates keep arriving.
        redissonClient.getMap(key).expire(invalidTime, TimeUnit.SECONDS);

        log.info("根据map更新设备在线信息到缓存成功!" + "[设备ID为：" + devOnlyId + "]");
        result.setCode(0);
        result.setInfo("更新设备在线信息到缓存成功!" + "[设备ID为：" + devOnlyId + "]");
        return result;
    }
}
