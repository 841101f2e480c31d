package com.evvonex.cems.common.validator.api;

/**
 * Implemented by enums whose constants carry {@link C}: code and message are read from the
 * constant's annotation.
 */
public interface MsgCode {

	default String getCode() {
		return annotation().value();
	}

	default String getMsg() {
		return annotation().msg();
	}

	private C annotation() {
		if (!(this instanceof Enum)) {
			throw new IllegalStateException("MsgCode is only for enum constants: " + getClass());
		}
		Enum<?> constant = (Enum<?>) this;
		try {
			C c = constant.getDeclaringClass().getField(constant.name()).getAnnotation(C.class);
			if (c == null) {
				throw new IllegalStateException("no @C on " + constant.getDeclaringClass().getName() + "." + constant.name());
			}
			return c;
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(e);
		}
	}
}
