/*
 * Unchecked exception that carries a string code next to a formatted message. Callers pass one of
 * the public constants below as the first constructor argument.
 */
package com.evvonex.cems.service.ca.exception;

public class CaException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	/**
	 * CACHE_ERROR_CODE and CA_PARAM_ERROR use a longer underscore form than the numbered codes.
	 * Nothing here checks a code against this list, so any string is accepted.
	 */
	public static final String CACHE_ERROR_CODE = "00FF0C00_0005";
	public static final String CACHE_ERROR_CODE_101 = "FF0C0101";
	public static final String CACHE_ERROR_CODE_102 = "FF0C0102";
	public static final String CACHE_ERROR_CODE_103 = "FF0C0103";
	public static final String CACHE_ERROR_CODE_104 = "FF0C0104";
	public static final String CACHE_ERROR_CODE_105 = "FF0C0105";
	public static final String CACHE_ERROR_CODE_106 = "FF0C0106";
	public static final String CACHE_ERROR_CODE_107 = "FF0C0107";
	public static final String CACHE_ERROR_CODE_108 = "FF0C0108";
	public static final String CACHE_ERROR_CODE_109 = "FF0C0109";
	public static final String CACHE_ERROR_CODE_110 = "FF0C0110";
	public static final String CACHE_ERROR_CODE_111 = "FF0C0111";
	public static final String CACHE_ERROR_CODE_112 = "FF0C0112";
	public static final String CACHE_ERROR_CODE_113 = "FF0C0113";
	public static final String CACHE_ERROR_CODE_114 = "FF0C0114";
	public static final String CACHE_ERROR_CODE_115 = "FF0C0115";
	public static final String CACHE_ERROR_CODE_116 = "FF0C0116";
	public static final String CACHE_ERROR_CODE_117 = "FF0C0117";
	public static final String CACHE_ERROR_CODE_118 = "FF0C0118";
	public static final String CACHE_ERROR_CODE_119 = "FF0C0119";
	public static final String CACHE_ERROR_CODE_120 = "FF0C0120";
	public static final String CACHE_ERROR_CODE_121 = "FF0C0121";
	public static final String CACHE_ERROR_CODE_122 = "FF0C0122";
	public static final String CACHE_ERROR_CODE_151 = "FF0C0151";
	public static final String CACHE_ERROR_CODE_152 = "FF0C0152";

	public static final String CA_PARAM_ERROR = "00FF0C00_0000";

	/**
	 * Protected and set only by the formatting constructor, so subclasses may assign msg and code
	 * directly.
	 */
	protected String msg;

	protected String code;

	/**
	 * Formats msgFormat with args through String.format twice, once for the superclass message and
	 * once for msg, so getMessage and getMsg return equal text. A mismatch such as "%d" with a
	 * String argument throws an IllegalFormatException before this exception exists.
	 */
	public CaException(String code, String msgFormat, Object... args) {
		super(String.format(msgFormat, args));
		this.code = code;
		this.msg = String.format(msgFormat, args);
	}

	/**
	 * Leaves code, msg and the superclass message null, so getCode and getMsg return null for such
	 * instances.
	 */
	public CaException() {

	}

	public String getMsg() {
		return this.msg;
	}

	public String getCode() {
		return this.code;
	}
}
