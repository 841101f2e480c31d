package com.evvonex.cems.service.base.util;

import org.apache.commons.lang3.StringUtils;

/**
 * 用户在线(用户+设备)标识工具
 * Format: userDevId = userOnlyId + "_" + devOnlyId (e.g. "u1_d1"). It is reversed by splitting at
 * the first "_": user ids are UUID-style and contain no "_", while the device id may.
 */
public class OnlineUserDevIdUtils {

	/** userOnlyId与devOnlyId之间的分隔符 */
	public static final String SEPARATOR = "_";

	private OnlineUserDevIdUtils() {
	}

	/**
	 * 生成用户在线标识; null when either id is blank, so callers that check for a blank
	 * userDevId treat it as missing.
	 */
	public static String getUserDevId(String userOnlyId, String devOnlyId) {
		if (StringUtils.isBlank(userOnlyId) || StringUtils.isBlank(devOnlyId)) {
			return null;
		}
		return userOnlyId + SEPARATOR + devOnlyId;
	}
}
