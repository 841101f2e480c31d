/*
 * Serializable envelope that passes a device bean, a user bean and a holder bean together as one
 * message.
 */
package com.evvonex.cems.service.ca.disruptor.pojo;

import java.io.Serializable;

public class QMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private DeviceBean deviceBean;
	private UserBean userBean;
	private HolderBean holderBean;

	public DeviceBean getDeviceBean() {
		return deviceBean;
	}

	public void setDeviceBean(DeviceBean deviceBean) {
		this.deviceBean = deviceBean;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

	public HolderBean getHolderBean() {
		return holderBean;
	}

	public void setHolderBean(HolderBean holderBean) {
		this.holderBean = holderBean;
	}

	@Override
	public String toString() {
		// Each part is printed through its own toString, so the holder's password fields stay out
		// of the result.
		return "QMessage [deviceBean=" + deviceBean + ", userBean=" + userBean + ", holderBean=" + holderBean + "]";
	}
}
