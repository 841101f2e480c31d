package com.evvonex.cems.bnsadapter.bean;

/**
 * BNS处理类型: the maxCode and minCode a BNS request is sent with
 * (e.g. build("00FF0003", "00FF0001") for the manager-node query).
 */
public class ProcessType {

	private final String maxCode;

	private final String minCode;

	private ProcessType(String maxCode, String minCode) {
		this.maxCode = maxCode;
		this.minCode = minCode;
	}

	public static ProcessType build(String maxCode, String minCode) {
		return new ProcessType(maxCode, minCode);
	}

	public String getMaxCode() {
		return maxCode;
	}

	public String getMinCode() {
		return minCode;
	}
}
