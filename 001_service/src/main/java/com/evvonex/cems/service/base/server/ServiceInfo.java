package com.evvonex.cems.service.base.server;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务基本信息：启动拓展参数（键见 ServiceParams）。
 * The options map is never null: the server kinds call get() on it directly.
 */
public class ServiceInfo {

	private Map<String, String> options = new HashMap<String, String>();

	public Map<String, String> getOptions() {
		return options;
	}

	/**
	 * Keeps a copy of the given parameters; null clears them.
	 */
	public void setOptions(Map<String, String> options) {
		this.options = options == null ? new HashMap<String, String>() : new HashMap<String, String>(options);
	}
}
