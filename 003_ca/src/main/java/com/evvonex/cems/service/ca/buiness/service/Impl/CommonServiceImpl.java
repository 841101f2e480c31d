/*
 * Cache helpers over Redisson buckets, one string value per key. isExist checks prefix+key,
 * commonSadd writes a value, and commonSrem deletes it only while it still matches.
 * queryAccount2UserOnlyId reads "account:"+account and on a miss falls back to UserMapper, then
 * writes the result back. Results use code 0 for success, 1 for missing, 2 or 3 for blank
 * arguments and 25 for a Redis failure, and each validation failure logs a code built by LogCode.
 */
package com.evvonex.cems.service.ca.buiness.service.Impl;

import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.service.base.bean.cache.Result;
import com.evvonex.cems.service.ca.buiness.service.CommonService;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.mapper.UserMapper;

import org.apache.commons.lang3.StringUtils;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 公共Service
 * 
 */
@Component
public class CommonServiceImpl implements CommonService {

	private final Logger log = LoggerFactory.getLogger(CommonServiceImpl.class);
	
	/**
	 * Every cache read and write in this class goes through this client's buckets.
	 */
	@Autowired
	private RedissonClient redissonClient;
	
	/**
	 * Used only when the account lookup misses the cache.
	 */
	@Autowired
	private UserMapper userMapper;
	
	/**
	 * 通用验证是否缓存存在
	 * @param prefix
	 * 缓存前缀: DeviceUtil.DEVICE_SUFFIX|UserUtil.USER_SUFFIX|ConstantUtil.ACCOUNT|ConstantUtil.COOKIE_CACHE|ConstantUtil.USER_MAC_KEY等
	 * @param key
	 * 缓存key：userOnlyId|session等
	 * @return
	 */
	@Override
	public Result isExist(String prefix, String key) {
		// Stays empty unless the bucket exists, which leads to code 1 below.
		String cachedValue ="";
		Result result = new Result();
		// prefix is checked before key, so when both are blank the result is code 2.
		if(StringUtils.isBlank(prefix)) {
			log.error("缓存信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
					ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.P1, CACode.VALIDATE_MESSAGE_PRIFIX_NULL.getCode()),
					CACode.VALIDATE_MESSAGE_PRIFIX_NULL.getMsg());
			result.setCode(2);
			result.setInfo("验证信息参数不正确[前缀prifix为空]!");
			return result;
		}
		if(StringUtils.isBlank(key)) {
			log.error("缓存信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
					ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.P1, CACode.VALIDATE_MESSAGE_KEY_NULL.getCode()),
					CACode.VALIDATE_MESSAGE_KEY_NULL.getMsg());
			result.setCode(3);
			result.setInfo("验证信息参数不正确[key为空]!");
            return result;
		}
		try{		    
		    // The bucket name is the plain concatenation, e.g. prefix "user:" and key "u01" give
		    // "user:u01"; the value is read with a second call and converted by toString.
		    if(redissonClient.getBucket(prefix + key).isExists()){
	        	cachedValue = redissonClient.getBucket(prefix + key).get().toString();
		    }
		    // A stored value whose toString is empty is reported as missing, with code 1.
		    if(!StringUtils.isEmpty(cachedValue)) {
		        log.info("缓存中验证该Key存在!{}", prefix + key);
                result.setCode(0);
                result.setInfo("缓存中验证该Key存在!");
            } else {
                log.warn("缓存中验证该Key不存在!{}", prefix + key);
                result.setCode(1);
                result.setInfo("缓存中验证该Key不存在!");
            }
            return result;
        } catch (Exception e) {
            log.error("缓存异常(message=" + e + "): [{}]{}", new Object[]{LogCode.getBusinessErrorCode("00FF0C00",
                    ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.CACEH_SYSTEM_FAIL.getCode()),
                    CACode.CACEH_SYSTEM_FAIL.getMsg(), e});
            // This path sets no code or info, so the caller gets the Result as first built.
            return result;
        }
	}
	
	/**
	 * 缓存操作Srem：从key对应的缓存中移除member (the key holds the one member commonSadd wrote)
	 * @param key
	 * @param member
	 * @return
	 */
	@Override
	public Result commonSrem(String key, String member) {
		Result result = new Result();
		if(StringUtils.isBlank(key)) {
			log.error("缓存信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
					ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.P1, CACode.VALIDATE_MESSAGE_SREM_NULL.getCode()),
					CACode.VALIDATE_MESSAGE_SREM_NULL.getMsg());
			result.setCode(2);
			result.setInfo("缓存操作Srem失败[传入参数key为空]!");
			return result;
		}
		if(StringUtils.isBlank(member)) {
			log.error("缓存信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
					ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.P1, CACode.VALIDATE_MESSAGE_SREM_MEMBER_NULL.getCode()),
					CACode.VALIDATE_MESSAGE_SREM_MEMBER_NULL.getMsg());
			result.setCode(3);
			result.setInfo("缓存操作Srem失败[传入参数member为空]!");
			return result;
		}
		try{
			log.info("接口传参参数为：key="+key+"，member="+member);
			// Deletes the key when it still holds this member.
			redissonClient.getBucket(key).compareAndSet(member, null);
			// compareAndSet's boolean is ignored, so code 0 is returned even when the stored value
			// differed and nothing was removed.
			log.info("缓存操作Srem成功.");
			result.setCode(0);
			result.setInfo("缓存操作Srem成功.");
		}catch (Exception e) {
			log.error("缓存异常(message=" + e + "): [{}]{}", new Object[]{LogCode.getBusinessErrorCode("00FF0C00",
					ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.CACEH_SYSTEM_FAIL.getCode()),
					CACode.CACEH_SYSTEM_FAIL.getMsg(), e});
			// Any Redis exception maps to code 25, the same code commonSadd uses.
			result.setCode(25);
			result.setInfo("缓存操作Srem失败[调用redis异常]!");
		}
		return result;
	}
	
	/**
	 * 缓存操作Sadd：将member写入key对应的缓存
	 * @param key
	 * @param member
	 * @return
	 */
	@Override
	public Result commonSadd(String key, String member) {
		Result result = new Result();
		if(StringUtils.isBlank(key)) {
			log.error("缓存信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
					ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.P1, CACode.VALIDATE_MESSAGE_SADD_NULL.getCode()),
					CACode.VALIDATE_MESSAGE_SADD_NULL.getMsg());
			result.setCode(2);
			result.setInfo("缓存操作Sadd失败[传入参数key为空]!");
			return result;
		}
		if(StringUtils.isBlank(member)) {
			log.error("缓存信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
					ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.P1, CACode.VALIDATE_MESSAGE_SADD_MEMBER_NULL.getCode()),
					CACode.VALIDATE_MESSAGE_SADD_MEMBER_NULL.getMsg());
			result.setCode(3);
			result.setInfo("缓存操作Sadd失败[传入参数member为空]!");
			return result;
		}
		try{
			log.info("接口传参参数为：key="+key+"，member="+member);
			// Overwrites any previous value and sets no expiry, so it stays until commonSrem or
			// another writer changes it.
			redissonClient.getBucket(key).set(member);
			log.info("缓存操作Sadd成功.");
			result.setCode(0);
			result.setInfo("缓存操作Sadd成功.");
		}catch (Exception e) {
			log.error("缓存异常(message=" + e + "): [{}]{}", new Object[]{LogCode.getBusinessErrorCode("00FF0C00",
					ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.CACEH_SYSTEM_FAIL.getCode()),
					CACode.CACEH_SYSTEM_FAIL.getMsg(), e});
			result.setCode(25);
			result.setInfo("缓存操作Sadd失败[调用redis异常]!");
		}
		return result;
	}

	@Override
	public String queryAccount2UserOnlyId(String account) {
		// A blank account skips both the cache and the database and returns this empty string.
		String userOnlyId = "";
		if(StringUtils.isBlank(account)) {
			log.error("缓存信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
					ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.P1, CACode.SAVE_ACCOUNT_USERONLYID_FAIL.getCode()),
					CACode.SAVE_ACCOUNT_USERONLYID_FAIL.getMsg());
		}else{
			try{
				// For example, account "u01" is looked up under "account:u01", the same key
				// written back below.
				String key = "account:"+account;
				if(redissonClient.getBucket(key).isExists()){
					userOnlyId = redissonClient.getBucket(key).get().toString();
				}
			}catch(Exception e){
				log.error("缓存异常(userOnlyId=" + userOnlyId + ",message=" + e + "): [{}]{}",
						new Object[]{LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(),
						ErrorType.R1, CACode.CACEH_SYSTEM_FAIL.getCode()), CACode.CACEH_SYSTEM_FAIL.getMsg(), e});
			}
			//缓存中没有查到userOnlyId，则去查数据库
			if(userOnlyId == null || "".equals(userOnlyId)){
				// Runs on a cache miss and also after a Redis exception, since both leave
				// userOnlyId empty.
				userOnlyId = userMapper.getUserOnlyIdByAccount(account);
				// The database result is written back under the same key with no expiry, so later
				// calls are served from the cache.
				redissonClient.getBucket("account:"+account).set(userOnlyId);
			}
			
		}		
		return userOnlyId;
	}	
}
