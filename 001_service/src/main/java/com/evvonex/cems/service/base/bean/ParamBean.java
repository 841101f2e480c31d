/*
 * Holds one key/value pair from the params section of a strategy XML. Both parts are strings, and
 * nothing here makes keys unique.
 */
package com.evvonex.cems.service.base.bean;

import java.io.Serializable;

/** 
 * @ClassName: ParamBean 
 * @Description: 策略XML params 下的一个参数（key、value）。
 */
public class ParamBean implements Serializable {

	/**
	 * Fixed serial version for stable serialized form.
	 */
	private static final long serialVersionUID = 8482370225779046949L;

	private String key; //参数名
	private String value; //参数值

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
