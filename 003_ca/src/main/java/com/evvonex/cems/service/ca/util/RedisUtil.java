/*
 * Stores and clears the login state of users and devices in the cache, and wraps each cache
 * service call in business-coded logging. Device login writes three records in turn: the online
 * record, the session key record, and the IP range record. Device logout removes the key, then the
 * online record, then the IP range. User login adds the device to a per-user set and writes a
 * per-session hash, and user logout removes both. The class also expands abbreviated IPv6 text
 * into eight four-digit groups and takes the first four groups as the network segment.
 */
package com.evvonex.cems.service.ca.util;

import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.StrUtil;

import com.sys.common.util.DateUtils;
import com.evvonex.cems.base.utils.RedisFieldDecrypt;
import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.service.base.bean.cache.DeviceKeyCache;
import com.evvonex.cems.service.base.bean.cache.Result;
import com.evvonex.cems.service.base.bean.cache.UserCache;
import com.evvonex.cems.service.base.bean.cache.UserOnlineCache;
import com.evvonex.cems.service.base.util.OnlineUserDevIdUtils;
import com.evvonex.cems.service.ca.buiness.bean.DeviceBean;
import com.evvonex.cems.service.ca.buiness.bean.DeviceOnlineBean;
import com.evvonex.cems.service.ca.buiness.bean.UserBean;
import com.evvonex.cems.service.ca.buiness.service.CommonService;
import com.evvonex.cems.service.ca.buiness.service.DeviceKeyService;
import com.evvonex.cems.service.ca.buiness.service.DeviceOnlineService;
import com.evvonex.cems.service.ca.buiness.service.DeviceService;
import com.evvonex.cems.service.ca.buiness.service.IpRangeOnlineService;
import com.evvonex.cems.service.ca.buiness.service.UserOnlineService;
import com.evvonex.cems.service.ca.buiness.service.UserService;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.domain.OnlineState;
import com.evvonex.cems.service.ca.exception.CaException;
import com.evvonex.im.service.ServiceConfigBean;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Methods handle failure in different ways. Some rethrow every failure as CaException, some only
 * log a non-zero Result code, and some swallow exceptions completely. Check which kind a method is
 * before reordering calls to it or relying on it to throw.
 */
@Component
public class RedisUtil {

    private static final Logger log = LoggerFactory.getLogger(RedisUtil.class);

    @Autowired
    private DeviceService deviceService;

    @Autowired
    private CommonService commonService;

    @Autowired
    private DeviceOnlineService deviceOnlineService;

    @Autowired
    private UserOnlineService userOnlineService;

    @Autowired
    private DeviceKeyService deviceKeyService;

    @Autowired
    private UserService userService;

    @Autowired
    private IpRangeOnlineService ipRangeOnlineService;

    /**
     * Only userLogin2Redis uses this client, to write the per-session hash directly. All other
     * cache access goes through the injected services.
     */
    @Autowired
    private RedissonClient redissonClient;

    /**
     * @description  根据sessionid 更新key的过期时间
     */
    public void updateKeyTime(String sessionid ,int time){
        deviceKeyService.updateKeyTime(sessionid,time);
    }


    public void updateDeviceUserId(String devOnlyId, String userId) {
        //更新devOnlyId对应设备的userId
        deviceService.updateUserId(devOnlyId, userId);
    }

    public void updateDeviceOnlineTime(String devOnlyId, int time) {
        deviceOnlineService.updateDeviceOnlineTime(devOnlyId, time);
    }

    /**
     * Any failure from the service is logged with its stack trace and rethrown as CaException
     * RESULT_GET_DEVICE_FAIL. The original exception is not attached as the cause.
     */
    public DeviceBean queryDeviceByDevOnlyId(String devOnlyId) {
        try {
            return deviceService.queryDeviceByDevOnlyId(devOnlyId);
        } catch (Exception e){
            log.error("缓存异常(message=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.RESULT_GET_DEVICE_FAIL.getCode()), CACode.RESULT_GET_DEVICE_FAIL.getMsg(), e);
            throw new CaException(CACode.RESULT_GET_DEVICE_FAIL.getCode(),CACode.RESULT_GET_DEVICE_FAIL.getMsg());
        }
    }

    /**
     * Never throws. Returns true only when the service answers with code 0, and returns false on a
     * non-zero code or on any exception.
     */
    public Boolean isExist(String prefix, String tableName) {
        Boolean flag = true;
        try {
            Result result = commonService.isExist(prefix, tableName);
            if (0 != result.getCode()) {
                log.error("缓存信息(result={}): [{}]{}", result, LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.R1, CACode.SEARCH_PREFIX_NO_EXITS.getCode()), CACode.SEARCH_PREFIX_NO_EXITS.getMsg());
                flag = false;
            }
        } catch (Exception e) {
            log.error("缓存异常(message=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.DELETE_DEVICE_FAIL.getCode()), CACode.DELETE_DEVICE_FAIL.getMsg(), e);
            flag = false;
        }
        return flag;
    }

    /**
     * A blank devOnlyId returns an OnlineState with no fields set, without querying the cache.
     * Otherwise the session id, active time and login time are copied from the online record. Any
     * exception, including a NullPointerException if the service returns null, becomes CaException
     * DELETE_GET_STATE_FAIL.
     */
    public OnlineState getOnlineStateByDevId(String devOnlyId) {
        String sessionId = "";
        OnlineState onLineState = new OnlineState();
        try {
            DeviceOnlineBean deviceOnlineBean = new DeviceOnlineBean();
            if (StringUtils.isNotBlank(devOnlyId)) {
                deviceOnlineBean = deviceOnlineService.queryDeviceOnlineByDevOnlyId(devOnlyId);
                sessionId = deviceOnlineBean.getSessionId();
                onLineState.setSessionId(sessionId);
                onLineState.setActiveTime(deviceOnlineBean.getActiveTime());
                onLineState.setLoginTime(deviceOnlineBean.getLoginTime());
            }

        } catch (Exception e){
            log.error("缓存异常(message=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.DELETE_GET_STATE_FAIL.getCode()), CACode.DELETE_GET_STATE_FAIL.getMsg(), e);
            throw new CaException(CACode.DELETE_GET_STATE_FAIL.getCode(),CACode.DELETE_GET_STATE_FAIL.getMsg());
        }
        return onLineState;
    }

    /**
     * Returns whatever the service returns, so the instance created first is replaced. Failures
     * become CaException DELETE_GET_STATE_DEVID_FAIL.
     */
    public UserOnlineCache getUserOnlineCacheByUserDevId(String userDevId) {
        UserOnlineCache userOnlineCache = new UserOnlineCache();
        try {
            userOnlineCache = userOnlineService.queryUserOnlineByUserDevId(userDevId);
            return userOnlineCache;
        }  catch (Exception e) {
            log.error("缓存异常(message=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.DELETE_GET_STATE_DEVID_FAIL.getCode()), CACode.DELETE_GET_STATE_DEVID_FAIL.getMsg(), e);
            throw new CaException(CACode.DELETE_GET_STATE_DEVID_FAIL.getCode(),CACode.DELETE_GET_STATE_DEVID_FAIL.getMsg());
        }
    }

    /**
     * First removes devOnlyId from the "userOnline:"+userOnlyId set that userLogin2Redis fills,
     * then deletes the per-session record. Only the second call's Result code is checked. The
     * CaException thrown inside the try is caught by the outer catch, so callers always see
     * METHOD_LOGOUT_REDIS rather than USER_OUT_DELETE_DEVICE_FAIL.
     */
    public void userLogOut2Redis(String userDevId,String userOnlyId,String devOnlyId) {
        try {
            Result userOnlineResult = null;
            userOnlineResult = commonService.commonSrem("userOnline:" + userOnlyId, devOnlyId);
            userOnlineResult = userOnlineService.deleteUserOnlineByUserDevId(userDevId);
            if (userOnlineResult.getCode() != 0) {
                log.error("缓存异常(info={}): [{}]{}", userOnlineResult.getInfo(), LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.USER_OUT_DELETE_DEVICE_FAIL.getCode()), CACode.USER_OUT_DELETE_DEVICE_FAIL.getMsg());
                throw new CaException(CACode.USER_OUT_DELETE_DEVICE_FAIL.getCode(),CACode.USER_OUT_DELETE_DEVICE_FAIL.getMsg());
            }
            log.info("用户登出 删除用户在线信息缓存表成功!");
        } catch (Exception e){
            log.error("缓存异常(message=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.METHOD_LOGOUT_REDIS.getCode()), CACode.METHOD_LOGOUT_REDIS.getMsg(), e);
            throw new CaException(CACode.METHOD_LOGOUT_REDIS.getCode(),CACode.METHOD_LOGOUT_REDIS.getMsg());
        }
    }

    /**
     * Deletes the session key record for this session id. As in userLogOut2Redis, the inner
     * CaException is re-wrapped, so every failure reaches the caller as METHOD_DEVICE_KEY.
     */
    public void delDeviceKey(String session){
        try {
            Result sessionResult = deviceKeyService.deleteDeviceKeyBySessionId(session);
            if (sessionResult.getCode() != 0) {
                log.error("缓存异常(info={}): [{}]{}", sessionResult.getInfo(), LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.USER_OUT_DELETE_KEY_FAIL.getCode()), CACode.USER_OUT_DELETE_KEY_FAIL.getMsg());
                throw new CaException(CACode.USER_OUT_DELETE_KEY_FAIL.getCode(),CACode.USER_OUT_DELETE_KEY_FAIL.getMsg());
            }
            log.info("设备登出 删除设备会话秘钥缓存表成功!" + sessionResult.getCode() + "--删除的sessionid为：" + session);
        } catch (Exception e){
            log.error("缓存异常(message=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.METHOD_DEVICE_KEY.getCode()), CACode.METHOD_DEVICE_KEY.getMsg(), e);
            throw new CaException(CACode.METHOD_DEVICE_KEY.getCode(),CACode.METHOD_DEVICE_KEY.getMsg());
        }
    }

    /**
     * A non-zero Result code is only logged and the method returns normally. Only an exception
     * from the service is turned into CaException METHOD_DELETE_DEVICE_CACHE.
     */
    public void deleteDeviceCache(String devOnlyId) {
        Result result = null;
        try {
            result = deviceService.deleteDeviceByDevOnlyId(devOnlyId);
            if (0 != result.getCode()) {
                log.error("缓存信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.R1, CACode.DELETE_DEVICE_CACHE_FAIL.getCode()), CACode.DELETE_DEVICE_CACHE_FAIL.getMsg());
            } else {
                log.info("删除设备信息缓存成功!");
            }
        } catch (Exception e){
            log.error("缓存异常: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.METHOD_DELETE_DEVICE_CACHE.getCode()), CACode.METHOD_DELETE_DEVICE_CACHE.getMsg(),e);
            throw new CaException(CACode.METHOD_DELETE_DEVICE_CACHE.getCode(),CACode.METHOD_DELETE_DEVICE_CACHE.getMsg());
        }
    }

    /**
     * Deletes only the per-session record and leaves the per-user set alone, unlike
     * userLogOut2Redis. A blank userDevId or a non-zero code is only logged. Exceptions are
     * rethrown as CaException.
     */
    public void UserLogOut2Redis(String userDevId) {
        if (StringUtils.isBlank(userDevId)) {
            log.error("系统操作: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_LOGIN.getMinCode(), ErrorType.P1, CACode.USER_OUT_FAIL_USERDEVID_NULL.getCode()), CACode.USER_OUT_FAIL_USERDEVID_NULL.getMsg());
        } else {
            try {
                Result userOnlineResult = null;
                userOnlineResult = userOnlineService.deleteUserOnlineByUserDevId(userDevId);
                if (0 != userOnlineResult.getCode()) {
                    log.error("缓存信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.R1, CACode.USER_OUT_DELETE_CACHE_FAIL.getCode()), CACode.USER_OUT_DELETE_CACHE_FAIL.getMsg());
                } else {
                    log.info("用户登出 删除用户在线信息缓存表成功!");
                }
            } catch (Exception e) {
                log.error("缓存异常: [{}]{}" ,LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.VISTOR_CONFIG_CACHE_FAIL.getCode()), CACode.VISTOR_CONFIG_CACHE_FAIL.getMsg(),e);
                throw new CaException(CACode.VISTOR_CONFIG_CACHE_FAIL.getCode(),CACode.VISTOR_CONFIG_CACHE_FAIL.getMsg());
            }
        }
    }


    /**
     * Returns the service result unchanged, and any failure becomes CaException
     * METHOD_QUERY_USERONLYID.
     */
    public UserBean getUserCacheByUserOnlyId(String userOnlyId) {
        UserBean userBean = new UserBean();
        try {
            userBean = userService.queryUserByUserOnlyId(userOnlyId);
            return userBean;
        } catch (Exception e){
            log.error("缓存异常: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.VISTOR_CONFIG_NODE_FAIL.getCode()), CACode.VISTOR_CONFIG_NODE_FAIL.getMsg(),e);
            throw new CaException(CACode.METHOD_QUERY_USERONLYID.getCode(),CACode.METHOD_QUERY_USERONLYID.getMsg());
        }
    }

    /**
     * The Result is returned whatever its code, so the caller must check getCode() itself. Only an
     * exception turns into CaException METHOD_SAVE_USER_CACHE, and that exception is not passed to
     * the logger.
     */
    public Result saveUserCache(UserCache userCache) {
        Result result = new Result();
        try {
            result = userService.saveUser(userCache);
            return result;
        } catch (Exception e1) {
            log.error("缓存异常: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.VISTOR_CONFIG_NODE_FAIL.getCode()), CACode.VISTOR_CONFIG_NODE_FAIL.getMsg());
            throw new CaException(CACode.METHOD_SAVE_USER_CACHE.getCode(),CACode.METHOD_SAVE_USER_CACHE.getMsg());
        }
    }


    /**
     * @description 用户登录存缓存
     */
    public void userLogin2Redis(String userOnlyId, String account,String devOnlyId, String loginAccount) throws CaException{
        Result result = new Result();
        try {
            UserOnlineCache userOnlineCache = new UserOnlineCache();
            // The login time is the formatted current time at the moment of the call.
            String loginTime = DateUtils.format(new Date());
            // The per-session id combines both ids. The same value keys the hash written below and
            // is what UserLogOut2Redis and getUserOnlineCacheByUserDevId take.
            String userDevId = OnlineUserDevIdUtils.getUserDevId(userOnlyId, devOnlyId);
            userOnlineCache.setUserDevId(userDevId);
            userOnlineCache.setUserOnlyId(userOnlyId);
            userOnlineCache.setAccount(account);
            userOnlineCache.setDevOnlyId(devOnlyId);
            userOnlineCache.setLoginAccount(loginAccount);
            userOnlineCache.setLoginTime(loginTime);
            // The set add runs before the hash write. If the set add returns a non-zero code, the
            // hash is never written, and the resulting exception is re-wrapped as
            // SAVE_USER_ONLINE_FAIL.
            result = commonService.commonSadd("userOnline:" + userOnlyId, devOnlyId);
            if (0 != result.getCode()) {
                log.error("缓存信息(info={}): [{}]{}", result.getInfo(), LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.R1, CACode.SAVE_ONLINE_INFO_FAIL.getCode()), CACode.SAVE_ONLINE_INFO_FAIL.getMsg());
                throw new CaException(CACode.SAVE_ONLINE_INFO_FAIL.getCode(), CACode.SAVE_ONLINE_INFO_FAIL.getMsg());
            }
            // Writes the cache object's fields, as mapped by ReflectUtils.setObject2Map, into the
            // hash "userOnline:"+userDevId. This key shares the "userOnline:" prefix with the
            // per-user set but uses the combined id. No expiry is set in this method.
            redissonClient.getMap("userOnline:" + userDevId).putAll(ReflectUtils.setObject2Map(userOnlineCache));
        } catch (Exception e){
            log.error("缓存异常(message={}): [{}]{}", e, LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.VISTOR_CONFIG_NODE_FAIL.getCode()), CACode.VISTOR_CONFIG_NODE_FAIL.getMsg(), e);
            throw new CaException(CACode.SAVE_USER_ONLINE_FAIL.getCode(),CACode.SAVE_USER_ONLINE_FAIL.getMsg());
        }
    }

    /**
     * @description 存设备会话秘钥 缓存  同时存在线设备缓存
     */
    public void deviceLogin2Redis(String devOnlyId,String sessionId,String devLogType,String password,String offsetVector,int heartbeatTimeInt,ServiceConfigBean serviceConfigBean,String ip) {
        //存储在线设备信息 sessionId等信息
        log.info("存设备在线缓存--【devOnlyId】" + devOnlyId + "--【sessionId】" + sessionId);
        // Each of the three steps catches exceptions from its own cache write, so a failed online
        // write does not stop the key and IP range writes. The encryption in updateDeviceKeyCache
        // runs outside its try block, though, and can still throw from here.
        updateDeviceOnlineCache(devOnlyId, sessionId,heartbeatTimeInt,serviceConfigBean,ip);
        log.info("存设备会话秘钥缓存--【devOnlyId】" + devOnlyId);
        updateDeviceKeyCache(devOnlyId,sessionId,devLogType,password,offsetVector,heartbeatTimeInt);
        saveIpRngrOnline(devOnlyId,ip);
    }

    /**
     * @description 执行保存 在线设备ip地址的网段信息
     */
    public void saveIpRngrOnline(String devOnlyId,String ip){
        try {
            ipRangeOnlineService.saveIpRangeOnline(devOnlyId, ip);
        }catch (Exception e){
            log.error("缓存异常(message={}): [{}]{}", e, LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.VISTOR_CONFIG_NODE_FAIL.getCode()), CACode.VISTOR_CONFIG_NODE_FAIL.getMsg(), e);
        }

    }


    /**
     * @description 获取ipv6的网段  取规范化地址的前4段作为网段
     */
    public String getNetSegement(String ip) {
        // Example: "fe80::1" normalizes to "fe80:0000:0000:0000:0000:0000:0000:0001", so the
        // segment is "fe80:0000:0000:0000".
        String ipv6Normal = normalizeIpv6(ip);
        String seg = "";
        // An empty normalized address yields an empty segment rather than null.
        if (StrUtil.isNotEmpty(ipv6Normal)) {
            seg = StrUtil.split(ipv6Normal, ':').stream()
                    .limit(4)
                    .collect(Collectors.joining(":"));
        }
        return seg;
    }


    /**
     * 将::缩略的ipv6转换成正常
     * @param ip ip地址
     * @return 展开后的ipv6地址
     */
    public String normalizeIpv6(String ip){
        // 原始左边的地址
        String leftOriginal = StrUtil.subBefore(ip, "::", false);
        // 原始右边地址
        String rightOriginal = StrUtil.subAfter(ip, "::", false);

        // 缺少的段用0000补齐
        List<String> leftList = StrUtil.split(leftOriginal, ':', true, true);
        // Hutool's split trims each part and drops empty parts. For "::1" the left list is
        // therefore empty and the right list is ["1"]. Without "::", subBefore returns the whole
        // string and subAfter returns empty, so all groups land in the left list.
        List<String> rightList = StrUtil.split(rightOriginal, ':', true, true);
        // Counts the groups that "::" stood for. For "fe80::1" there is one left group and one
        // right group, so 8 - 1 - 1 = 6 zero groups are inserted.
        Integer size = 8 - leftList.size() - rightList.size();
        // An input with more than eight groups makes size negative, and this allocation then
        // throws NegativeArraySizeException.
        String[] array = new String[size];

        // With a full eight-group input the middle is empty. Left and right groups are left-padded
        // with zeros to four digits, so "1" becomes "0001" and longer groups stay as they are.
        // Blank parts are filtered before joining, so "::1" gives seven "0000" groups and then
        // "0001", with no leading colon.
        Arrays.fill(array, "0000");

        // 中间地址
        String middleNormal = ArrayUtil.join(array, ":");
        // 左边正常的地址
        String leftNormal = leftList.stream().map(i -> StrUtil.fillBefore(i, '0', 4)).collect(Collectors.joining(":"));
        // 右边正常的地址
        String rightNormal = rightList.stream().map(i -> StrUtil.fillBefore(i, '0', 4)).collect(Collectors.joining(":"));

        // left中间+right
        return Stream.of(leftNormal, middleNormal, rightNormal)
                .filter(i -> StrUtil.isNotBlank(i))
                .collect(Collectors.joining(":"));
    }


    /**
     * @description 执行删除 在线设备ip地址的网段信息
     */
    public void deleteIpRangeOnline(String devOnlyId,String ip){
        // Exceptions are logged at info level and swallowed, so a failed IP range delete never
        // interrupts device logout.
        try {
            ipRangeOnlineService.deleteIpRangeOnline(devOnlyId, ip);
        }catch (Exception e){
            log.info("调用redis出现异常",e);
        }

    }

    /**
     * 更新在线设备缓存
     * @description 更新在线设备缓存
     */
    public void updateDeviceOnlineCache(String devOnlyId,String sessionId,int heartbeatTimeInt,ServiceConfigBean serviceConfigBean,String ip) {
        // Login time and active time are the same formatted instant. Both "routeIp" and "ip" hold
        // the caller's ip. Exceptions are logged and swallowed, and a non-zero Result code is only
        // logged.
        try {
            String loginTime = DateUtils.format(new Date());
            String activeTime = loginTime;
            Map<String, String> deviceOnlineMap = new HashMap<>();
            deviceOnlineMap.put("devOnlyId", devOnlyId);
            deviceOnlineMap.put("activeTime", activeTime);
            deviceOnlineMap.put("loginTime", loginTime);
            deviceOnlineMap.put("sessionId", sessionId);
            //IP信息 缓存
            deviceOnlineMap.put("routeIp", ip);
            deviceOnlineMap.put("ip", ip);
            // The UDP port is the same fixed literal for every device, whatever serviceConfigBean
            // contains.
            deviceOnlineMap.put("udpPort", "22116");
            //UDP IP信息 缓存
            //serviceConfigBean 有可能为空
            if(null != serviceConfigBean){
                log.info("获取UDP信息不为空"+serviceConfigBean.toString());
                deviceOnlineMap.put("udpServiceIp", serviceConfigBean.getIp());
                // Appending an empty string turns the port into a String, because the map holds
                // only strings.
                deviceOnlineMap.put("udpServicePort", serviceConfigBean.getPort() + "");
            }
            deviceOnlineMap.put("udpActiveTime", loginTime);

            // The whole field map goes to the online record together with the heartbeat time, the
            // same heartbeat value that updateDeviceKeyCache passes for the key record.
            Result updateDeviceOnlineByField = userOnlineService.updateDeviceOnlineByField(devOnlyId, deviceOnlineMap,heartbeatTimeInt);
            if (0 != updateDeviceOnlineByField.getCode()) {
                log.error("缓存信息(info={}): [{}]{}", updateDeviceOnlineByField.getInfo(), LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.B1, CACode.METHOD_DEVICE_BYFILEID_FAIL.getCode()), CACode.METHOD_DEVICE_BYFILEID_FAIL.getMsg());
            }
        }catch (Exception e){
            log.error("缓存异常(message={}): [{}]{}", e, LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.VISTOR_CONFIG_NODE_FAIL.getCode()), CACode.VISTOR_CONFIG_NODE_FAIL.getMsg(), e);
        }

    }

    /**
     * @description 更新设备会话秘钥缓存
     */
    private void updateDeviceKeyCache(String devOnlyId,String sessionId,String devLogType,String password,String offsetVector,int heartbeatTimeInt){
        // The password and key type are encrypted with RedisFieldDecrypt before they are stored,
        // while devOnlyId and sessionId are stored as given. The encryption and the log line run
        // outside the try block, so an exception there propagates to the caller. An exception from
        // the save, or a non-zero code, is only logged.
        DeviceKeyCache deviceKeyCache = new DeviceKeyCache();
        deviceKeyCache.setDevOnlyId(devOnlyId);
        deviceKeyCache.setSessionId(sessionId);
        deviceKeyCache.setPassword(RedisFieldDecrypt.encrypt(password));
        deviceKeyCache.setKeyType(RedisFieldDecrypt.encrypt(devLogType));

        log.info("deviceKeyCache"+deviceKeyCache.toString());
        try {
            Result deviceKeyResult = deviceKeyService.saveDeviceKey(deviceKeyCache,heartbeatTimeInt);

            if (0 != deviceKeyResult.getCode()) {
                log.error("缓存信息(info={}): [{}]{}", deviceKeyResult.getInfo(), LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.R1, CACode.SAVE_DEVICE_KEY_FAIL.getCode()), CACode.SAVE_DEVICE_KEY_FAIL.getMsg());
            }

        }catch (Exception e){
            log.error("缓存异常(message={}): [{}]{}", e, LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.VISTOR_CONFIG_NODE_FAIL.getCode()), CACode.VISTOR_CONFIG_NODE_FAIL.getMsg(), e);
        }
    }
    /**
     * @description  获取秘钥
     */
    public  Map<String,Object> queryDeviceKeyByDevOnlyId(String devOnlyId){
        // Passes straight through with no logging or wrapping, so service exceptions reach the
        // caller unchanged.
        return deviceKeyService.queryDeviceKeyByDevOnlyId(devOnlyId);
    }

    /**
     * @description 设备登出2Redis 先删除秘钥 再删除在线设备缓存
     */
    public void deviceLogout2Redis(String devOnlyId,String session,String ip){
        // The session is checked before devOnlyId. If either is blank, the method only logs and
        // deletes nothing. The deletes then run as key, online record, IP range. delDeviceKey and
        // delDeviceOnline throw CaException, so a failed key delete leaves the online record and
        // the IP range in place.
        if (StringUtils.isBlank(session)) {
            log.error("缓存信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.R1, CACode.ONLINE_SESSIONID_NULL.getCode()), CACode.ONLINE_SESSIONID_NULL.getMsg());
        } else if (StringUtils.isBlank(devOnlyId)) {
            log.error("缓存信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.R1, CACode.ONLINE_DEVONLYID_NULL.getCode()), CACode.ONLINE_DEVONLYID_NULL.getMsg());
        } else {
            delDeviceKey(session);
            delDeviceOnline(devOnlyId);
            deleteIpRangeOnline(devOnlyId,ip);
        }
    }

    /**
     * @description 删除在线设备缓存
     */
    public void delDeviceOnline(String devOnlyId){
        // The CaException thrown on a non-zero code is caught by the outer catch and rethrown with
        // the same CACHE_ONLINE_BYDEVONLYID_FAIL code.
        Result onlineResult =null;
        try {
            onlineResult = userOnlineService.deleteDeviceOnlineByDevOnlyId(devOnlyId);
            if (0 != onlineResult.getCode()) {
                log.error("缓存信息(info={}): [{}]{}", onlineResult.getInfo(),LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.R1, CACode.CACHE_ONLINE_BYDEVONLYID_FAIL.getCode()),CACode.CACHE_ONLINE_BYDEVONLYID_FAIL.getMsg());
                throw new CaException(CACode.CACHE_ONLINE_BYDEVONLYID_FAIL.getCode(),CACode.CACHE_ONLINE_BYDEVONLYID_FAIL.getMsg());
            }
        } catch (Exception e){
            log.error("缓存异常(message={}): [{}]{}", e, LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.VISTOR_CONFIG_NODE_FAIL.getCode()), CACode.VISTOR_CONFIG_NODE_FAIL.getMsg(), e);
            throw new CaException(CACode.CACHE_ONLINE_BYDEVONLYID_FAIL.getCode(),CACode.CACHE_ONLINE_BYDEVONLYID_FAIL.getMsg());
        }
    }
    
    
    /**
     * Returns the service value unchanged. Any failure becomes CaException
     * QUERY_ACCOUNT_USERONLYID, and the original exception is only logged.
     */
    public String getUserOnlyIdByAccount(String account) {
        String userOnlyId = "";
        try {
            userOnlyId = commonService.queryAccount2UserOnlyId(account);
            return userOnlyId;
        } catch (Exception e){
            log.error("缓存异常(message={}): [{}]{}", e, LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.VISTOR_CONFIG_NODE_FAIL.getCode()), CACode.VISTOR_CONFIG_NODE_FAIL.getMsg(), e);
            throw new CaException(CACode.QUERY_ACCOUNT_USERONLYID.getCode(),CACode.QUERY_ACCOUNT_USERONLYID.getMsg());
        }
    }
}
