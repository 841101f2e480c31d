package com.evvonex.cems.common.validator.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Code and message of one constant of a {@link MsgCode} enum.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface C {

	/** the code, e.g. "001" */
	String value();

	/** the short message of the code */
	String msg();
}
