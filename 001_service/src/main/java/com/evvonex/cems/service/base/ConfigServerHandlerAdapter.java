package com.evvonex.cems.service.base;

import com.evvonex.im.client.ConfigServerUtil;
import com.evvonex.im.client.pool.ClientHandler;
import com.evvonex.im.service.ServiceConfigBean;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 配置服务(注册中心)访问适配
 * Asks the config server (server.ip/server.port of config.properties) for the registered nodes of
 * a service, the way the proxies of base.interfaces.impl do. Every list returned is a new,
 * mutable list and never null.
 */
public final class ConfigServerHandlerAdapter {

	private static final Logger LOGGER = LoggerFactory.getLogger(ConfigServerHandlerAdapter.class);

	/** 服务版本 */
	public static final String SERVICE_VERSION = "1.0";

	private ConfigServerHandlerAdapter() {
	}

	/**
	 * 查询服务编号对应的全部注册节点; empty when none is registered or the config server cannot
	 * be reached (the failure is logged).
	 */
	@SuppressWarnings("unchecked")
	public static List<ServiceConfigBean> loadServiceConfigBeans(String serviceCode) {
		try {
			ClientHandler ch = ConfigServerUtil.getConfigServiceClient();
			List<ServiceConfigBean> beans = (List<ServiceConfigBean>) ch.invokeHandler("queryService",
					new Object[] { serviceCode, SERVICE_VERSION });
			return beans == null ? new ArrayList<ServiceConfigBean>() : new ArrayList<ServiceConfigBean>(beans);
		} catch (Exception e) {
			LOGGER.error("调用配置服务查询服务[" + serviceCode + "]节点失败", e);
			return new ArrayList<ServiceConfigBean>();
		}
	}

	/**
	 * 按服务器域过滤: keeps the nodes registered with orgID equal to serverAreaId (the area set at
	 * registration), in their order. A null list gives an empty one.
	 */
	public static List<ServiceConfigBean> filterServiceConfigBeans(List<ServiceConfigBean> beans, String serverAreaId) {
		List<ServiceConfigBean> filtered = new ArrayList<ServiceConfigBean>();
		if (beans != null) {
			for (ServiceConfigBean bean : beans) {
				if (bean != null && serverAreaId != null && serverAreaId.equals(bean.getOrgID())) {
					filtered.add(bean);
				}
			}
		}
		return filtered;
	}
}
