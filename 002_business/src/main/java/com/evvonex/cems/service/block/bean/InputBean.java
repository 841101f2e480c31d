/*
 * Holds the three fields through getters and setters with no checks; jdata stays null until it is
 * set.
 */
package com.evvonex.cems.service.block.bean;

import java.util.List;

/**
 * The JSON body of a block packet: {maxCode, minCode, jdata:[BlockBean]}.
 */
public class InputBean {

	private String maxCode;
	private String minCode;
	/**
	 * Each entry is one BlockBean order for a device.
	 */
	private List<BlockBean> jdata;

	public String getMaxCode() {
		return maxCode;
	}

	public void setMaxCode(String maxCode) {
		this.maxCode = maxCode;
	}

	public String getMinCode() {
		return minCode;
	}

	public void setMinCode(String minCode) {
		this.minCode = minCode;
	}

	public List<BlockBean> getJdata() {
		return jdata;
	}

	public void setJdata(List<BlockBean> jdata) {
		this.jdata = jdata;
	}
}
