package com.evvonex.cems.common.validator.util;

/**
 * Formats reply descriptions.
 */
public final class MsgUtils {

	private MsgUtils() {
	}

	/**
	 * "[code]msg", the form every reply description uses.
	 */
	public static String getMessage(String code, String msg) {
		return String.format("[%s]%s", code, msg);
	}
}
