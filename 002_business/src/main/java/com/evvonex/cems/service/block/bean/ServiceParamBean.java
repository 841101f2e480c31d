package com.evvonex.cems.service.block.bean;

import java.util.List;

/**
 * The params (key, value) of the block service's policy XML: blockRuleType, blockNumber and
 * blockIntervalTime.
 */
public class ServiceParamBean {

	/** The params SendUDPBlock reads; taken from ServiceMain.serviceParamBean on first use. */
	public static List<ParamBean> StaticParams;

	private List<ParamBean> params;

	public ServiceParamBean(List<ParamBean> params) {
		this.params = params;
	}

	public List<ParamBean> getParams() {
		return params;
	}

	public static class ParamBean {

		private String key;
		private String value;

		public ParamBean(String key, String value) {
			this.key = key;
			this.value = value;
		}

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}
	}
}
