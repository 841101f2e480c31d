/*
 * Key and value pair bean, the element type that InititemMapper.getRule returns; both fields stay
 * null until set.
 */
package com.evvonex.cems.service.ca.domain;

public class InititemBean {
	private String pvalue;
	private String pkey;

	public String getPvalue() {
		return this.pvalue;
	}

	public void setPvalue(String pvalue) {
		this.pvalue = pvalue;
	}

	public String getPkey() {
		return this.pkey;
	}

	public void setPkey(String pkey) {
		this.pkey = pkey;
	}
}
