package com.evvonex.cems.service.ca.domain;

/**
 * One policy parameter: a key and its value.
 */
public class ParamBean {
	private String key;
	private String value;

	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
