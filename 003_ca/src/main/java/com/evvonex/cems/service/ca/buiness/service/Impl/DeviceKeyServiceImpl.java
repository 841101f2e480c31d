/*
 * Caches a device's session key in Redis as a hash stored under "deviceKey:" plus the sessionId,
 * with an expiry in seconds, and can delete it, extend its expiry, or find it starting from a
 * device's online record. saveDeviceKey runs four steps in order: validate the input, copy
 * DeviceKeyCache into a DeviceKeyBean, flatten that bean to a string map, then write the map and
 * set the expiry. queryDeviceKeyByDevOnlyId reads the "deviceOnline:" hash that
 * DeviceOnlineServiceImpl writes and uses its sessionId field to build the key, so the online
 * record has to be cached before a key can be found this way.
 */
package com.evvonex.cems.service.ca.buiness.service.Impl;

import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.service.base.bean.cache.DeviceKeyCache;
import com.evvonex.cems.service.base.bean.cache.Result;
import com.evvonex.cems.service.ca.buiness.bean.DeviceKeyBean;
import com.evvonex.cems.service.ca.buiness.service.DeviceKeyService;
import com.evvonex.cems.service.ca.buiness.service.DeviceOnlineService;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.mapper.DeviceOnlineCacheMapper;
import com.evvonex.cems.service.ca.util.ReflectUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DeviceKeyServiceImpl implements DeviceKeyService {

	private final Logger log = LoggerFactory.getLogger(DeviceKeyServiceImpl.class);

	@Autowired
	private RedissonClient redissonClient;

	@Autowired
    private DeviceOnlineCacheMapper deviceOnlineCacheMapper;

	@Autowired
	private DeviceOnlineService deviceOnlineService;

	/**
	 * 保存密钥信息到缓存
	 * @param deviceKeyCache
	 * @param invalidTime
	 * @return
	 */
	@Override
	public Result saveDeviceKey(DeviceKeyCache deviceKeyCache, int invalidTime) {
		// Each outcome has its own code: 0 success, 2 null input, 3 blank sessionId, 4
		// non-positive invalidTime, 5 conversion failure, 7 Redis failure; callers tell failures
		// apart only by this code.
		Result result = new Result();

		//1、规范化校验
		if (null == deviceKeyCache) {
			log.error("缓存信息: [{}]{}",
					LogCode.getBusinessErrorCode(
							"00FF0C00",
							ServiceMinCode.CACHE_DATA.getMinCode(),
							ErrorType.P1,
							CACode.SESSION_NULL_CACHE_FAIL.getCode()),
					CACode.SESSION_NULL_CACHE_FAIL.getMsg());
			result.setCode(2);
			result.setInfo("保存设备会话密钥信息到缓存失败[设备会话密钥信息为空]!");
			return result;
		}

		//2、关键字段是否存在
		if (StringUtils.isBlank(deviceKeyCache.getSessionId())) {
			log.error("缓存信息: [{}]{}",
					LogCode.getBusinessErrorCode(
							"00FF0C00",
							ServiceMinCode.CACHE_DATA.getMinCode(),
							ErrorType.P1,
							CACode.SESSIONID_NULL_CACHE_FAIL.getCode()),
					CACode.SESSIONID_NULL_CACHE_FAIL.getMsg());
			result.setCode(3);
			result.setInfo("保存设备会话密钥信息到缓存失败[设备会话密钥信息sessionId为空]!");
			return result;
		}
		
		//3、判断过期时间是否达到要求
		if (invalidTime <= 0) {
			log.error("缓存信息: [{}]{}",
					LogCode.getBusinessErrorCode(
							"00FF0C00",
							ServiceMinCode.CACHE_DATA.getMinCode(),
							ErrorType.P1,
							CACode.SESSION_EXPRESSS_NULL_CACHE_FAIL.getCode()),
					CACode.SESSION_EXPRESSS_NULL_CACHE_FAIL.getMsg());
			result.setCode(4);
			result.setInfo("保存设备会话密钥信息到缓存失败[过期时间invalidTime不正确]!");
			return result;
		}

		//4、Bean转Map
		final DeviceKeyBean deviceKeyBean = new DeviceKeyBean();
		Map<String, String> fieldValueMap = null;
		try {
			// Commons BeanUtils takes the destination first, so deviceKeyBean receives the
			// properties of deviceKeyCache whose names match; the bean is then flattened into
			// string fields for the Redis hash.
			BeanUtils.copyProperties(deviceKeyBean, deviceKeyCache);
			fieldValueMap = ReflectUtils.setObject2Map(deviceKeyBean);
		} catch (Exception e) {
			log.error("缓存异常(设备sessionId="+deviceKeyCache.getSessionId()+",e="+e+"): [{}]{}",
					LogCode.getBusinessErrorCode(
							"00FF0C00",
							ServiceMinCode.SYSTEM_ERROR.getMinCode(),
							ErrorType.R1,
							CACode.SESSION_KEY_CACHE_FAIL.getCode()),
					CACode.SESSION_KEY_CACHE_FAIL.getMsg(),e);
			result.setCode(5);
			result.setInfo("保存设备会话密钥信息到缓存转换deviceKeyCache异常!设备sessionId:"+deviceKeyCache.getSessionId());
			return result;
		}

		//6、保存Map到Redis缓存
		try {
			// The "deviceKey:" prefix is also built in deleteDeviceKeyBySessionId, updateKeyTime
			// and queryDeviceKeyByDevOnlyId, so all four must change together.
			String key = "deviceKey:" + deviceKeyCache.getSessionId();
			// putAll merges into any existing hash, so fields from an earlier save that are absent
			// now stay in place; the expiry is set in a separate call afterwards, and an exception
			// there still returns code 7 even though the fields were written.
			redissonClient.getMap(key).putAll(fieldValueMap);
			redissonClient.getMap(key).expire(invalidTime, TimeUnit.SECONDS);
		} catch (Exception e) {
			log.error("缓存异常(设备sessionId="+deviceKeyCache.getSessionId()+",e="+e+"): [{}]{}",
					LogCode.getBusinessErrorCode(
							"00FF0C00",
							ServiceMinCode.SYSTEM_ERROR.getMinCode(),
							ErrorType.R1,
							CACode.SAVE_DEVICE_KEY_EXCEPTION.getCode()),
					CACode.SAVE_DEVICE_KEY_EXCEPTION.getMsg(),e);
			//缓存异常!
			result.setCode(7);
			result.setInfo("缓存saveDeviceKey异常![设备sessionId"+deviceKeyCache.getSessionId()+"异常]!");
			return result;
		}

		log.info("保存设备会话密钥信息到缓存成功!sessionId:{}", deviceKeyCache.getSessionId());
		result.setCode(0);
		result.setInfo("保存设备会话密钥信息到缓存成功!");

		return result;
	}


	/**
     * 根据sessionId从缓存中删除设备会话密钥信息
     * @param sessionId
	 * @return
     */
	@Override
	public Result deleteDeviceKeyBySessionId(String sessionId) {
		// Codes here: 0 success, 2 blank sessionId, 4 Redis exception.
		Result result = new Result();

		//1、判断输入值是否为空
		if (StringUtils.isBlank(sessionId)) {
			log.error("缓存信息: [{}]{}",
					LogCode.getBusinessErrorCode(
							"00FF0C00",
							ServiceMinCode.CACHE_DATA.getMinCode(),
							ErrorType.P1,
							CACode.DELETE_SESSIONID_NULL_FAIL.getCode()),
					CACode.DELETE_SESSIONID_NULL_FAIL.getMsg());
			result.setCode(2);
			result.setInfo("从缓存中删除设备会话密钥信息失败[需要删除的设备会话密钥信息输入值ip为空]!");
			return result;
		}

		//2、数据处理
		Long tempResult;
		try {
			// A bucket handle is used on the same key; a Redis delete removes the key whatever its
			// type, so the hash written through getMap is removed as well.
			redissonClient.getBucket("deviceKey:" + sessionId).delete();
			// delete() gives no count, so the result is always treated as success
			tempResult = Long.parseLong("1");
			if (tempResult < 0) {
				log.error("缓存信息(sessionId="+sessionId+",tempResult="+tempResult+"): [{}]{}",
						LogCode.getBusinessErrorCode(
								"00FF0C00",
								ServiceMinCode.CACHE_DATA.getMinCode(),
								ErrorType.B1,
								CACode.DELETE_SESSIONID_FAIL.getCode()),
						CACode.DELETE_SESSIONID_FAIL.getMsg());
				result.setCode(3);
				result.setInfo("删除设备会话密钥信息失败![输入 sessionId=" + sessionId + " 正确]");
				return result;
			}
		} catch (Exception e){
			log.error("异常信息(设备sessionId="+sessionId+",message="+e+"): [{}]{}",
					LogCode.getBusinessErrorCode(
							"00FF0C00",
							ServiceMinCode.SYSTEM_ERROR.getMinCode(),
							ErrorType.R1,
							CACode.DELETE_CACHE_FAIL.getCode()),
					CACode.DELETE_CACHE_FAIL.getMsg(),e);
			result.setCode(4);
			// The exception message is copied into the Result so the caller can see why the delete
			// failed.
			result.setInfo("从缓存中删除设备信息失败[" + e.getMessage() + "]!");
			return result;
		}

		//3、返回结果
		result.setCode(0);
		result.setInfo("删除设备会话密钥信息成功![输入 sessionId=" + sessionId + " 正确]");
		log.info("从缓存中删除设备会话密钥信息返回为"+tempResult);
		return result;
	}

	/**
	 * 更新过期时间
	 * @param sessionId
	 * @param time
	 */
	@Override
	public void updateKeyTime(String sessionId, int time) {
		// There is no validation here: a null sessionId gives the key "deviceKey:null", and the
		// boolean returned by expire is discarded, so a key that is missing goes unnoticed.
		String key = "deviceKey:" + sessionId;
		redissonClient.getMap(key).expire(time, TimeUnit.SECONDS);
	}


	/**
	 * 根据在线 ID 查询当前设备会话密钥信息
	 * @param devOnlyId
	 * @return
	 */
	@Override
	public Map<String, Object> queryDeviceKeyByDevOnlyId(String devOnlyId){
		// A blank devOnlyId returns this empty HashMap; otherwise the method returns a Redisson
		// map, which reads from Redis on access.
		Map<String, Object> fieldValueMap = new HashMap<>();

		//1、参数校验
		if (StringUtils.isBlank(devOnlyId)) {
			log.error("缓存信息(devOnlyId="+devOnlyId+"): [{}]{}",
					LogCode.getBusinessErrorCode(
							"00FF0C00",
							ServiceMinCode.CACHE_DATA.getMinCode(),
							ErrorType.P1,
							CACode.SEARCH_SESSIOINID_DEVONLYID_NULL_FAIL.getCode()),
					CACode.SEARCH_SESSIOINID_DEVONLYID_NULL_FAIL.getMsg());
			return fieldValueMap;
		}

		//2、先查缓存
		String key = "deviceOnline:" + devOnlyId;
		fieldValueMap = redissonClient.getMap(key);

		//3、缓存查到信息并返回数据
		String sessionId = (String)fieldValueMap.get("sessionId");
		fieldValueMap = redissonClient.getMap("deviceKey:" + sessionId);

		return fieldValueMap;
	}

}
