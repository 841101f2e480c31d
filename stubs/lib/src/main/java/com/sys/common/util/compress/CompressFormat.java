// Stand-in for the outside library com.sys.common.util (compress.CompressFormat): the formats Compressor offers.
package com.sys.common.util.compress;

public enum CompressFormat {
	/** A ZIP archive (java.util.zip) with one entry holding the data. */
	ZIP
}
