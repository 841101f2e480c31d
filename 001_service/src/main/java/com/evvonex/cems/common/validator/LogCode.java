package com.evvonex.cems.common.validator;

/**
 * Business error codes for logs.
 */
public final class LogCode {

	private LogCode() {
	}

	/**
	 * serviceCode-minCode-errorType-code, e.g. "00FF0C00-1008-O1-801".
	 */
	public static String getBusinessErrorCode(String serviceCode, String minCode, ErrorType errorType, String code) {
		return serviceCode + "-" + minCode + "-" + errorType + "-" + code;
	}
}
