/*
 * Adds one timeout value for reading service data to the inherited base constants.
 */
package com.evvonex.cems.service.ca.common;

public class OnlineConstant extends com.evvonex.cems.service.base.SystemConstants {
	/**
	 * 读取服务数据超时时间
	 */
	public static final int TIME_OUT = 5000;

}
