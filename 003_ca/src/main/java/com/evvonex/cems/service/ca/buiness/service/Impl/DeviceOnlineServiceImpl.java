/*
 * Caches device online records in Redis hashes stored under "deviceOnline:" plus the devOnlyId,
 * with an expiry, extends that expiry, and reads records cache-first with a database fallback. The
 * query goes through these cases: a Redis exception makes it read the database directly without
 * writing back; a non-empty hash is turned into a bean; on a miss it reads the database and writes
 * the row back through saveDeviceOnline for 300 seconds; and when the database has no row it
 * writes a placeholder bean through PenetrateUtil for 300 seconds. Repeat lookups of an unknown id
 * are then answered from the placeholder hash instead of the database.
 */
package com.evvonex.cems.service.ca.buiness.service.Impl;

import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.service.base.bean.cache.Result;
import com.evvonex.cems.service.ca.buiness.bean.DeviceOnlineBean;
import com.evvonex.cems.service.ca.buiness.service.DeviceOnlineService;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.mapper.DeviceOnlineCacheMapper;
import com.evvonex.cems.service.ca.util.PenetrateUtil;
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
public class DeviceOnlineServiceImpl implements DeviceOnlineService {

	private final Logger log = LoggerFactory.getLogger(DeviceOnlineServiceImpl.class);

	@Autowired
	private RedissonClient redissonClient;

	@Autowired
	private PenetrateUtil penetrateUtil;

	@Autowired
    private DeviceOnlineCacheMapper deviceOnlineCacheMapper;

	/**
	 * 保存设备在线信息到缓存
	 * @param deviceOnlineBean
	 * @param invalidTime
	 * @return
	 */
	@Override
	public Result saveDeviceOnline(DeviceOnlineBean deviceOnlineBean, int invalidTime) {
		// The codes follow the same scheme as the session-key save: 0 success, 2 null bean, 3
		// blank devOnlyId, 4 non-positive invalidTime, 5 conversion failure, 7 Redis failure.
		Result result = new Result();

		//1、规范化校验
		if (null == deviceOnlineBean) {
			log.error("缓存信息: [{}]{}",
					LogCode.getBusinessErrorCode(
							"00FF0C00",
							ServiceMinCode.CACHE_DATA.getMinCode(),
							ErrorType.P1,
							CACode.SAVE_ONLINE_CACHE_DEVICE_NULL_FAIL.getCode()),
					CACode.SAVE_ONLINE_CACHE_DEVICE_NULL_FAIL.getMsg());
			result.setCode(2);
			result.setInfo("保存设备在线信息到缓存失败[设备在线信息为空]!");
			return result;
		}
		
		//2、关键字段是否存在
		if (StringUtils.isBlank(deviceOnlineBean.getDevOnlyId())) {
			log.error("缓存信息: [{}]{}",
					LogCode.getBusinessErrorCode(
							"00FF0C00",
							ServiceMinCode.CACHE_DATA.getMinCode(),
							ErrorType.P1,
							CACode.SAVE_ONLINE_CACHE_DEVONLYID_NULL_FAIL.getCode()),
					CACode.SAVE_ONLINE_CACHE_DEVONLYID_NULL_FAIL.getMsg());
			result.setCode(3);
			result.setInfo("保存设备在线信息到缓存失败[设备devOnlyId为空]!");
			return result;
		}
		
		//3、判断过期时间是否达到要求
		if (invalidTime <= 0) {
			log.error("缓存信息: [{}]{}",
					LogCode.getBusinessErrorCode(
							"00FF0C00",
							ServiceMinCode.CACHE_DATA.getMinCode(),
							ErrorType.P1,
							CACode.SAVE_CACHE_INVALIDTIME_FAIL.getCode()),
					CACode.SAVE_CACHE_INVALIDTIME_FAIL.getMsg());
			result.setCode(4);
			result.setInfo("保存设备在线信息到缓存失败[过期时间invalidTime不正确]!");
			return result;
		}

		//4、Bean转Map
		Map<String, String> fieldValueMap = null;
		try {
			// The bean is flattened as it is, with no copy step, so every field it exposes becomes
			// a hash field.
			fieldValueMap = ReflectUtils.setObject2Map(deviceOnlineBean);
		} catch (Exception e) {
			log.error("缓存异常(devOnlyId="+deviceOnlineBean.getDevOnlyId()+",e="+deviceOnlineBean.getDevOnlyId()+"): [{}]{}",
					LogCode.getBusinessErrorCode(
							"00FF0C00",
							ServiceMinCode.SYSTEM_ERROR.getMinCode(),
							ErrorType.R1,
							CACode.SAVE_ONLINE_CACHE_ONLINECACHE_FAIL.getCode()),
					CACode.SAVE_ONLINE_CACHE_ONLINECACHE_FAIL.getMsg(),e);
			result.setCode(5);
			result.setInfo("保存设备在线信息到缓存转换deviceOnlineCache异常!devOnlyId:"+deviceOnlineBean.getDevOnlyId());
			return result;
		}

		//6、保存Map到Redis缓存
		try {
			// The "deviceOnline:" prefix is shared with updateDeviceOnlineTime, the query below
			// and DeviceKeyServiceImpl.queryDeviceKeyByDevOnlyId, which reads the sessionId field
			// from this hash.
			String key = "deviceOnline:" + deviceOnlineBean.getDevOnlyId();
			// putAll merges with any existing fields, and the expiry is set in a second call, so a
			// failure there returns 7 after the fields are already stored.
			redissonClient.getMap(key).putAll(fieldValueMap);
			redissonClient.getMap(key).expire(invalidTime, TimeUnit.SECONDS);
		} catch (Exception e) {
			log.error("缓存异常(devOnlyId="+deviceOnlineBean.getDevOnlyId()+",message="+e+"): [{}]{}",
					LogCode.getBusinessErrorCode(
							"00FF0C00",
							ServiceMinCode.SYSTEM_ERROR.getMinCode(),
							ErrorType.R1,
							CACode.CACEH_SYSTEM_FAIL.getCode()),
					CACode.CACEH_SYSTEM_FAIL.getMsg(),e);
			//缓存异常!
			result.setCode(7);
			result.setInfo("保存设备在线信息异常![设备devOnlyId"+deviceOnlineBean.getDevOnlyId()+"异常]!");
			return result;
		}

		log.info("保存设备在线信息到缓存成功!devOnlyId:{}",deviceOnlineBean.getDevOnlyId());
		result.setCode(0);
		result.setInfo("保存设备在线信息到缓存成功![设备ID为："+deviceOnlineBean.getDevOnlyId()+"]");
		return result;
	}


	/**
	 * 更新过期时间
	 * @param devOnlyId
	 * @param invalidTime
	 */
	@Override
	public void updateDeviceOnlineTime(String devOnlyId, int invalidTime){
		// There is no validation, and the result of expire is ignored, so a missing key is not
		// reported.
		String key = "deviceOnline:" + devOnlyId;
		redissonClient.getMap(key).expire(invalidTime, TimeUnit.SECONDS);
	}


	/**
	 * 根据设备在线ID查询设备在线信息
	 * @param devOnlyId 在线设备ID
	 * @return
	 */
	@Override
	public DeviceOnlineBean queryDeviceOnlineByDevOnlyId(String devOnlyId){
		// This empty bean is returned for a blank id and also when a database query throws,
		// because the failed assignment leaves it in place.
		DeviceOnlineBean deviceOnlineBean = new DeviceOnlineBean();

		//1、参数校验
		if (StringUtils.isBlank(devOnlyId)) {
			log.error("缓存信息: [{}]{}",
					LogCode.getBusinessErrorCode(
							"00FF0C00",
							ServiceMinCode.CACHE_DATA.getMinCode(),
							ErrorType.P1,
							CACode.SEARCH_ONLINE_DEVONLYID_NULL.getCode()),
					CACode.SEARCH_ONLINE_DEVONLYID_NULL.getMsg());
			return deviceOnlineBean;
		}
		
		//2、先查缓存
		Map<String, Object> fieldValueMap = null;
		try {
			String key = "deviceOnline:" + devOnlyId;
			fieldValueMap = redissonClient.getMap(key);
		}
		catch (Exception e){
			log.error("缓存异常(devOnlyId="+devOnlyId+",message="+e+"): [{}]{}",
					LogCode.getBusinessErrorCode(
							"00FF0C00",
							ServiceMinCode.SYSTEM_ERROR.getMinCode(),
							ErrorType.R1,
							CACode.CACEH_SYSTEM_FAIL.getCode()),
					CACode.CACEH_SYSTEM_FAIL.getMsg(),e);

			// After a Redis exception the database result is returned as it is: no null check and
			// no write-back, unlike step 5.
			try {
				//直接从DB中查询
				deviceOnlineBean  = deviceOnlineCacheMapper.queryDeviceOnlineByDevOnlyId(devOnlyId);
			}
			catch (Exception e1){
				log.error("缓存异常(devOnlyId="+devOnlyId+",message="+e1+"): [{}]{}",
						LogCode.getBusinessErrorCode(
								"00FF0C00",
								ServiceMinCode.SYSTEM_ERROR.getMinCode(),
								ErrorType.R1,
								CACode.CACEH_SYSTEM_FAIL.getCode()),
						CACode.CACEH_SYSTEM_FAIL.getMsg());
			}
			log.info("从DB查询设备在线信息成功!devOnlyId:{}",devOnlyId);
			
			return deviceOnlineBean;
		}

		//3、缓存查到信息并返回数据
		if (null != fieldValueMap && fieldValueMap.size() >= 1) {
			deviceOnlineBean = ReflectUtils.mapToBean(fieldValueMap, DeviceOnlineBean.class);
			log.info("根据devOnlyId从DB中查询设备在线信息成功!devOnlyId:{}", devOnlyId);
			return deviceOnlineBean;
		}
		
		//4、缓存未查询到信息，直接从DB中查询并回写缓存
		try {
			//直接从DB中查询
			deviceOnlineBean  = deviceOnlineCacheMapper.queryDeviceOnlineByDevOnlyId(devOnlyId);
		}
		catch (Exception e){
			log.error("缓存异常(devOnlyId="+devOnlyId+",message="+e+"): [{}]{}",
					LogCode.getBusinessErrorCode(
							"00FF0C00",
							ServiceMinCode.SYSTEM_ERROR.getMinCode(),
							ErrorType.R1,
							CACode.CACEH_SYSTEM_FAIL.getCode()),
					CACode.CACEH_SYSTEM_FAIL.getMsg(),e);
			return deviceOnlineBean;
		}
		
		//5、判断deviceOnlineBean查询信息是否为空
		if(null != deviceOnlineBean) {
			//回写到Redis缓存
			saveDeviceOnline(deviceOnlineBean,300);
			log.info("根据devOnlyId从DB中查询设备在线信息成功!devOnlyId:{}",devOnlyId);
			return deviceOnlineBean;
		}

		//6、缓存穿透处理
		try {
			// The placeholder carries devOnlyId "penetrate" but is stored under the caller's key,
			// so callers receive this bean rather than null and can recognise it by that value.
			deviceOnlineBean = new DeviceOnlineBean();
			deviceOnlineBean.setDevOnlyId("penetrate");

			//执行缓存穿透
			Map<String, Object> penetrateMap = ReflectUtils.beanToMap(deviceOnlineBean);
			penetrateUtil.commonHset("deviceOnline:" + devOnlyId, penetrateMap,300);

			log.warn("根据devOnlyId从缓存和DB均未查询到设备在线信息!，将空值存入缓存devOnlyId:{}", devOnlyId);
		}
		catch (Exception e){
			// Even when writing the placeholder fails, the placeholder bean is still returned
			// below.
			log.error("缓存异常(devOnlyId="+deviceOnlineBean.getDevOnlyId()+",message="+e+"): [{}]{}",
					LogCode.getBusinessErrorCode(
							"00FF0C00",
							ServiceMinCode.CACHE_DATA.getMinCode(),
							ErrorType.R1,
							CACode.CACEH_SYSTEM_FAIL.getCode()),
					CACode.CACEH_SYSTEM_FAIL.getMsg());
		}

		return deviceOnlineBean;
	}
}
