package com.evvonex.cems.service.ca.buiness.service;

import com.evvonex.cems.service.base.bean.cache.Result;

/**
 * 公共Service
 * 
 */
public interface CommonService {
	/**
	 * 通用验证是否缓存存在
	 * @param prefix
	 * 缓存前缀: DeviceUtil.DEVICE_SUFFIX|UserUtil.USER_SUFFIX|ConstantUtil.ACCOUNT|ConstantUtil.COOKIE_CACHE|ConstantUtil.USER_MAC_KEY等
	 * @param key
	 * 缓存key：userOnlyId|session等
	 * @return
	 */
	public Result isExist(String prefix, String key);
	
	/**
	 * 缓存操作Srem：将member写入key对应的缓存
	 * @param key
	 * @param member
	 * @return
	 */
	public Result commonSrem(String key, String member);
	
	/**
	 * 缓存操作Sadd：将member写入key对应的缓存
	 * @param key
	 * @param member
	 * @return
	 */
	public Result commonSadd(String key, String member);
	
	/**
	 * 根据账号查询单点下发的唯一id
	 * @param account
	 * @return
	 */
	public String queryAccount2UserOnlyId(String account);
}
