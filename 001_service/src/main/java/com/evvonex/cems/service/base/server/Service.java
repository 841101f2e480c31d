package com.evvonex.cems.service.base.server;

import com.evvonex.cems.service.base.interfaces.CacheService;
import com.evvonex.cems.service.base.interfaces.CommonService;
import com.evvonex.cems.service.base.server.exception.ServiceRegisterException;
import com.evvonex.cems.service.base.server.exception.ServiceReloadException;
import com.evvonex.cems.service.base.server.exception.ServiceStartException;
import com.evvonex.cems.service.base.server.exception.ServiceStopException;

/**
 * 服務方法入口接口
 * 
 */
public interface Service {

	/**
	 * 启动服务
	 * 
	 */
	public void start(CommonService.Iface serviceImpl) throws ServiceStartException;
	
	/**
	 * 启动服务
	 * 
	 */
	public void start(CacheService.Iface serviceImpl)
			throws ServiceStartException;

	/**
	 * 关闭服务
	 * 
	 */
	public void stop() throws ServiceStopException;

	/**
	 * 重新启动服务
	 * 
	 */
	public void restart(CommonService.Iface serviceImpl) throws ServiceStartException, ServiceStopException;

	/**
	 * 重新启动服务
	 * 
	 */
	public void restart(CacheService.Iface serviceImpl)
			throws ServiceStartException, ServiceStopException;

	/**
	 * 注册服务
	 * 
	 */
	public void register() throws ServiceRegisterException;
	
	/**
	 * 重新注册服务
	 * 
	 */
	public void reRegister(String serverAreaId) throws ServiceRegisterException;

	/**
	 * 重新加载配置
	 * 
	 */
	public void reload() throws ServiceReloadException;

}
