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
		Enum<?> constant = (Enum<?>) this;
		try {
			return constant.getDeclaringClass().getField(constant.name()).getAnnotation(C.class);
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(e);
		}
	}
}
