// Stand-in for the outside library com.sys.common.util (StringUtils): blank checks handed to commons-lang3.
package com.sys.common.util;

public class StringUtils {

	private StringUtils() {}

	/** True for null, "" and whitespace only. */
	public static boolean isBlank(String str) {
		return org.apache.commons.lang3.StringUtils.isBlank(str);
	}

	public static boolean isNotBlank(String str) {
		return org.apache.commons.lang3.StringUtils.isNotBlank(str);
	}
}
