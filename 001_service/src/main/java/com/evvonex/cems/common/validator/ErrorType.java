package com.evvonex.cems.common.validator;

/**
 * Kind of error named in a business error code (see {@link LogCode}).
 */
public enum ErrorType {
	/** other: output and general service errors */
	O1,
	/** business rule */
	B1,
	/** call to another system */
	C1,
	/** database */
	D1,
	/** parameter */
	P1,
	/** cache (Redis) */
	R1
}
