// Stand-in for the outside library com.sys.common.util (version.VersionUtils): dotted version comparison.
package com.sys.common.util.version;

import java.math.BigInteger;

public class VersionUtils {

	private VersionUtils() {}

	/**
	 * True when version a is higher than version b. Versions are compared part by part, split at
	 * "." (e.g. 1.10.2 > 1.9.9); numeric parts compare as numbers, others as text; a missing part
	 * counts as 0. A null or blank version is the lowest.
	 */
	public static boolean compareClient(String a, String b) {
		String[] pa = a == null ? new String[0] : a.trim().split("\\.");
		String[] pb = b == null ? new String[0] : b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length && !pa[i].trim().isEmpty() ? pa[i].trim() : "0";
			String y = i < pb.length && !pb[i].trim().isEmpty() ? pb[i].trim() : "0";
			int c = x.matches("\\d+") && y.matches("\\d+")
					? new BigInteger(x).compareTo(new BigInteger(y)) : x.compareTo(y);
			if (c != 0) {
				return c > 0;
			}
		}
		return false;
	}
}
