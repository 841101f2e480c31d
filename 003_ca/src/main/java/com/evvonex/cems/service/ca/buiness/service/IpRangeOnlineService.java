package com.evvonex.cems.service.ca.buiness.service;

/**
 * ip段设备登录时需要存储redis相应的缓存
 */
public interface IpRangeOnlineService {
	
	/**
	 * 存储IP段在线数据
	 * 
	 * @param devOnlyId
	 * @param ip
	 */
	void saveIpRangeOnline(String devOnlyId, String ip) throws Exception;
	
	/**
	 * 删除IP段在线数据
	 * 
	 * @param devOnlyId
	 * @param ip
	 */
	void deleteIpRangeOnline(String devOnlyId, String ip) throws Exception;
}
