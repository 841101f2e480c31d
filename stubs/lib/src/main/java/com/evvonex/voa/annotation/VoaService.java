// Stand-in for the outside library com.evvonex.voa (annotation.VoaService): names the registered service
// behind a Thrift service interface.
package com.evvonex.voa.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Read by ServiceFactory at run time. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface VoaService {

	/** The service code the nodes register under, e.g. "00FF0600". */
	String value();

	/** The registered version, e.g. "1.0". */
	String version() default "1.0";
}
