// Stand-in for the outside library com.sys.common.util (DateUtils): date text in the form yyyy-MM-dd HH:mm:ss.
package com.sys.common.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/** The one text form used: 2024-01-31 13:05:00 (local time zone). */
	public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	private DateUtils() {}

	public static String format(Date date) {
		return new SimpleDateFormat(PATTERN).format(date);
	}

	/** Parses the PATTERN form (trailing text such as ".0" is ignored); other text throws IllegalArgumentException. */
	public static Date parse(String text) {
		try {
			return new SimpleDateFormat(PATTERN).parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException("not a date of the form " + PATTERN + ": " + text, e);
		}
	}

	public static Timestamp getCurrentTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}
}
