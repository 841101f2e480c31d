/*
 * Keeps device data in Redis in front of the database, and also keeps per-device rate counters,
 * temporary per-device hashes and cached user ids. queryDeviceByDevOnlyId reads the hash
 * "device:<devOnlyId>" and falls back to DeviceCacheMapper when that hash is empty or unreadable.
 * It then writes back either the loaded device or a short-lived placeholder that marks a device as
 * unknown. deleteDeviceByDevOnlyId and updateUserId work on the same key, so a deletion makes the
 * next lookup read the database again. queryDeviceLimit and saveDeviceLimit use their own keys and
 * share no state with the lookup path.
 */
package com.evvonex.cems.service.ca.buiness.service.Impl;

import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.service.base.bean.cache.Result;
import com.evvonex.cems.service.ca.buiness.bean.DeviceBean;
import com.evvonex.cems.service.ca.buiness.service.DeviceService;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.mapper.DeviceCacheMapper;
import com.evvonex.cems.service.ca.util.ReflectUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.thrift.TException;
import org.redisson.api.RAtomicLong;
import org.redisson.api.RMap;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DeviceServiceImpl implements DeviceService {

    private final Logger log = LoggerFactory.getLogger(DeviceServiceImpl.class);

    @Autowired
    private RedissonClient redissonClient;

    @Autowired
    private DeviceCacheMapper deviceCacheMapper;

    /**
     * Outcomes: a blank id throws TException; a cached hash is mapped back to a DeviceBean; a
     * placeholder hash returns null; a cache miss loads from the DB and caches the result. A DB
     * miss returns what the mapper gave, which is null or a bean without an id.
     */
    @Override
    public DeviceBean queryDeviceByDevOnlyId(String devOnlyId) throws TException {
        if (StringUtils.isBlank(devOnlyId)) {
            log.error("缓存信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.R1, CACode.SEARCH_DEVICE_ONLYID_NULL.getCode()), CACode.SEARCH_DEVICE_ONLYID_NULL.getMsg());
            throw new TException(CACode.SEARCH_DEVICE_ONLYID_NULL.getMsg());
        }
        Map<String, Object> fieldValueMap = null;
        try {
            // The same "device:" prefix is used by deleteDeviceByDevOnlyId and updateUserId, so
            // all three must agree on it.
            String key = "device:" + devOnlyId;
            // The entries are read here, so a Redis failure is caught below and falls back to the DB.
            fieldValueMap = redissonClient.<String, Object>getMap(key).readAllMap();
            log.info("根据devOnlyId查询设备信息成功,redis hgetAll return:{}", fieldValueMap);
        } catch (Exception e) {
            log.error("缓存异常(devOnlyId=" + devOnlyId + ",message=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.SEARCH_DEVICE_ONLYID_REDIS_FAIL.getCode()), CACode.SEARCH_DEVICE_ONLYID_REDIS_FAIL.getMsg(), e);
        }
        DeviceBean deviceBean = new DeviceBean();
        // A null map means the Redis read failed, and an empty map means the key does not exist;
        // both cases go to the DB.
        if (fieldValueMap == null || fieldValueMap.isEmpty()) {
            try {
                // A DB exception becomes a TException here, so the caller sees a failure only when
                // both Redis and the DB are unavailable.
                deviceBean = deviceCacheMapper.queryDeviceByDevOnlyIds(devOnlyId);
                log.info("根据devOnlyId查询设备信息成功[缓存未查询到,从DB中查询设备信息成功], db select return:{}", deviceBean);
            } catch (Exception e) {
                log.error("缓存异常(devOnlyId=" + devOnlyId + ",message=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.SEARCH_DEVICE_ONLYID_REDIS_DB_FAIL.getCode()), CACode.SEARCH_DEVICE_ONLYID_REDIS_DB_FAIL.getMsg(), e);
                throw new TException(CACode.SEARCH_DEVICE_ONLYID_REDIS_DB_FAIL.getMsg());
            }
            // A placeholder hash {devOnlyId: ""} is cached for 300 seconds. Lookups in that window
            // find the placeholder and answer null, as this lookup does, instead of hitting the DB.
            if (deviceBean == null || StringUtils.isEmpty(deviceBean.getId())) {
                // These placeholder writes are outside any try block, so a Redis error here
                // escapes as an unchecked exception rather than a TException.
                Map<String, Object> penetrateMap = new HashMap<String, Object>();
                penetrateMap.put("devOnlyId", "");
                redissonClient.getMap("device:" + devOnlyId).putAll(penetrateMap);
                // The expiry is set only on the placeholder; a real device hash written below gets
                // no expiry in this method.
                redissonClient.getMap("device:" + devOnlyId).expire(300, TimeUnit.SECONDS);
                log.warn("从缓存和DB中查询设备信息未命中保存空值!,devOnlyId:{}", devOnlyId);
                return deviceBean;
            } else {
                try {
                    fieldValueMap = ReflectUtils.beanToMap(deviceBean);
                } catch (Exception e) {
                    log.error("缓存异常(devOnlyId=" + devOnlyId + ",message=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.SEARCH_DEVICE_MESSAGE_FAIL.getCode()), CACode.SEARCH_DEVICE_MESSAGE_FAIL.getMsg(), e);
                    throw new TException(CACode.SEARCH_DEVICE_MESSAGE_FAIL.getMsg());
                }
                try {
                    // 含有null值的不存入缓存，之后的查询仍会回源到DB
                    if (!fieldValueMap.containsValue(null)) {
                        redissonClient.getMap("device:" + devOnlyId).putAll(fieldValueMap);
                    }
                    log.info("将DB查询的设备信息存入缓存,redis hmset return:1");
                } catch (Exception e) {
                    log.error("缓存异常(e=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.DB_SAVE_CACHE_FAIL.getCode()), CACode.DB_SAVE_CACHE_FAIL.getMsg(), e);
                }
            }
        } else if (!"".equals(fieldValueMap.get("devOnlyId"))) {
            deviceBean = ReflectUtils.mapToBean(fieldValueMap, DeviceBean.class);
        } else {
            deviceBean = null;
        }
        return deviceBean;
    }

    /**
     * Result codes: 1 for a blank id, 3 when the Redis delete throws, 0 otherwise.
     */
    @Override
    public Result deleteDeviceByDevOnlyId(String devOnlyId) {
        Result result = new Result();
        Long tempResult = null;
        if (StringUtils.isBlank(devOnlyId)) {
            log.error("缓存信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.P1, CACode.CACHE_DELETE_DEVONLYID_NULL_FAIL.getCode()), CACode.CACHE_DELETE_DEVONLYID_NULL_FAIL.getMsg());
            result.setCode(1);
            result.setInfo("从缓存中删除设备信息失败[需要删除的设备信息输入值devOnlyId为空]!");
        } else {
            try {
                // getBucket(...).delete() removes the key whatever its Redis type, so it clears
                // both a device hash and a placeholder.
                redissonClient.getBucket("device:" + devOnlyId).delete();
                tempResult = Long.parseLong("1");
            } catch (Exception e) {
                log.error("缓存异常(message=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.CACHE_DELETE_INFO_FAIL.getCode()), CACode.CACHE_DELETE_INFO_FAIL.getMsg(), e);
                result.setCode(3);
                result.setInfo("从缓存中删除设备信息失败!");
                tempResult = -1L;
                return result;
            }
            if (tempResult >= 0) {
                result.setCode(0);
                result.setInfo("从缓存中删除设备信息成功[设备ID为：" + devOnlyId + "]");
            }
            log.info("删除返回为" + tempResult);
        }
        return result;
    }


    /**
     * Counts calls per device in a window of time minutes and returns the count after this call,
     * or 0 if Redis fails before the increment. Example: time=30, first call at 10:15:42.678
     * returns 1 and sets expiry at 10:45:42.000; calls before then return 2, 3 and so on.
     */
    @Override
    public long queryDeviceLimit(String devOnlyId, long time) {

        String key = "devOnlyLimit:" + devOnlyId;
        long count = 0;
        try {
            RAtomicLong rAtomicLong = redissonClient.getAtomicLong(key);
            //自增，并获取自增后的值
            count = rAtomicLong.incrementAndGet();
            // 自增后的值为 1 说明该key为新增
            // A counter whose expiry was never set (a failed expireAt) gets it on the next call.
            if (1 == count || -1 == rAtomicLong.remainTimeToLive()) {
                //设置过期时间为当前时间加 time 分钟
                Date date = new Date();
                String pattern = "yyyy-MM-dd HH:mm:ss";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                // Formatting and then parsing with a pattern that has no milliseconds drops them,
                // so 10:15:42.678 becomes 10:15:42.000.
                Date dt = simpleDateFormat.parse(simpleDateFormat.format(date));
                Calendar newTime = Calendar.getInstance();
                newTime.setTime(dt);
                // The long time is cast to int minutes, so the window size must fit in an int.
                newTime.add(Calendar.MINUTE, (int) time);
                Date expireDate = newTime.getTime();
                String expireText = simpleDateFormat.format(expireDate);
                long expireAtMillis = simpleDateFormat.parse(expireText).getTime();

                // expireAt takes absolute epoch milliseconds, so once the window ends the key
                // disappears and the next call starts again at 1.
                rAtomicLong.expireAt(expireAtMillis);
            }
        } catch (Exception e) {
            log.error("缓存异常(message=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.CACHE_DELETE_INFO_FAIL.getCode()), CACode.CACHE_DELETE_INFO_FAIL.getMsg(), e);
        }
        return count;
    }

    @Override
    public Result saveDeviceLimit(Map<String, String> map, String devOnlyId, int time) {
        Result result = new Result();
        // The key is the device id plus a colon, e.g. "abc123:", with no prefix, unlike the
        // "device:" keys.
        String key = devOnlyId + ":";
        try {
            RMap<Object, Object> rMap = redissonClient.getMap(key);
            rMap.putAll(map);

            // The expiry is set by a separate call after putAll, so each save restarts the TTL at
            // time seconds. A failure between the two calls can leave the hash without an expiry.
            redissonClient.getMap(key).expire(time, TimeUnit.SECONDS);

        } catch (Exception e) {
            result.setCode(3);
            result.setInfo("缓存gatewayOs异常]!");
            return result;
        }
        log.info("保存gatewayOs信息到缓存成功" + map.toString());
        result.setCode(0);
        result.setInfo("保存gatewayOs信息到缓存成功");
        return result;
    }

    /**
     * The write touches only the userOnlyId field, so the rest of the cached device stays as
     * loaded from the DB.
     */
    @Override
    public void updateUserId(String devOnlyId, String userId) {
        String key = "device:" + devOnlyId;
        try {
            // Only a cached device is updated: a missing key stays missing, so the next lookup reads
            // the DB. Errors are printed, then rethrown.
            RMap<Object, Object> rMap = redissonClient.getMap(key);
            if (rMap.isExists()) {
                rMap.put("userOnlyId", userId);
            }
            log.info("修改userOnlyId信息到缓存成功" + userId);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
}
