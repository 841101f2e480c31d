package com.evvonex.cems.service.block.bean;

/**
 * A device's JSON reply to a block packet; result "0" means the device took the order.
 */
public class OutBean {

	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
