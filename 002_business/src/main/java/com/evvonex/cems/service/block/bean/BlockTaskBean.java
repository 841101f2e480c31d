package com.evvonex.cems.service.block.bean;

import java.util.List;

/**
 * A block task: the device to block and the source devices that are told to block it.
 */
public class BlockTaskBean {

	private DeviceBean blockTargetDevice;
	private List<DeviceBean> blockSrcDevices;

	public DeviceBean getBlockTargetDevice() {
		return blockTargetDevice;
	}

	public void setBlockTargetDevice(DeviceBean blockTargetDevice) {
		this.blockTargetDevice = blockTargetDevice;
	}

	public List<DeviceBean> getBlockSrcDevices() {
		return blockSrcDevices;
	}

	public void setBlockSrcDevices(List<DeviceBean> blockSrcDevices) {
		this.blockSrcDevices = blockSrcDevices;
	}
}
