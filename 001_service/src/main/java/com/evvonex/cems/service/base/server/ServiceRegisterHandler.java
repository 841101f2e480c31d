package com.evvonex.cems.service.base.server;

import com.evvonex.cems.service.base.ReadConfigFileUtil;
import com.evvonex.cems.service.base.SystemConstants;
import com.evvonex.cems.service.register.impl.RegisterServiceImpl;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 服务向配置服务(注册中心)的注册与重新注册
 */
public class ServiceRegisterHandler {

	private static final Logger log = LoggerFactory.getLogger(ServiceRegisterHandler.class);

	/**
	 * Registers the service from config.properties (RegisterServiceImpl: the config server's ID
	 * is written back as service.ssid and the 5-second heartbeat starts). When registering
	 * throws (config server unreachable), the service keeps running and the 10-minute register
	 * retry task takes over.
	 */
	public static synchronized void register() {
		try {
			RegisterServiceImpl.registerService();
		} catch (RuntimeException e) {
			log.error("向配置服务注册失败,10分钟后重试", e);
			RegisterServiceImpl.initSchedulerRegister(SystemConstants.FLAG_CONTAINER_JSW);
		}
	}

	/**
	 * Registers again under serverAreaId: service.serverAreaId in config.properties is set to it
	 * when it differs (a blank id keeps the file's value), the heartbeat stops and registration
	 * runs again. Failures reach the caller.
	 */
	public static synchronized void registerAgain(String serverAreaId) {
		String path = SystemConstants.PATH_CONFIG_PROPERTIES;
		if (StringUtils.isNotBlank(serverAreaId)
				&& !serverAreaId.equals(ReadConfigFileUtil.toDefaultPropertiesHelper(path).getServiceServerAreaId())) {
			try {
				ReadConfigFileUtil.updateProperty(path, ReadConfigFileUtil.SERVICE_SERVER_AREA_ID, serverAreaId);
			} catch (IOException e) {
				throw new IllegalStateException("更新config.properties的服务区域失败", e);
			}
		}
		log.info("按服务区域[{}]重新注册服务", serverAreaId);
		RegisterServiceImpl.reRegisterService();
	}
}
